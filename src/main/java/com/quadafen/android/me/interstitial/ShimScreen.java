package com.quadafen.android.me.interstitial;

import android.os.Bundle;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarConfig;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.choreography.FlowStackEditor;
import com.quadafen.android.me.choreography.LifecycleAwarePresenter;
import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.interstitial.specs.BlueprintSpec;
import com.quadafen.android.me.subscriptions.NoOpSubscriber;
import com.quadafen.android.me.subscriptions.Subscriptions;
import com.quadafen.android.me.ui.screens.LoadingScreen;
import com.quadafen.android.me.ui.screens.Main;

import dagger.Provides;

import flow.Flow;
import flow.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.d_2;
import rx.e_2;
import rx.h.c_2;
import rx.k_2;

/**
 * Interstitial screen: loads a blueprint for its spec, shows a spinner meanwhile, then moves to
 * the loaded screen.
 */
@b_2(a = R.layout.screen_shim)
public class ShimScreen extends Screen {

	public static ShimScreen create(BlueprintSpec blueprintSpec){
		ShimScreen shimScreen = new ShimScreen();
		shimScreen.a(blueprintSpec);
		return shimScreen;
	}

	@Override
	public Class<? extends Screen> b() {
		return ShimScreen.class;
	}

	@Override
	public Object a() {
		List<Object> modules = new ArrayList<>();
		modules.add(new Module());
		return modules;
	}

	/**
	 * An inner, non-static class, so a() can call the enclosing screen's d().
	 */
	@dagger.Module(addsTo = Main.Module.class, injects = ShimView.class)
	public class Module {

		@Provides
		public BlueprintSpec a() {
			return d();
		}
	}

	@Singleton
	public static class ShimPresenter extends LifecycleAwarePresenter<ShimView> implements e_2 {

		private final Flow flow;
		private final FlowStackEditor stackEditor;
		private final BlueprintRepo repo;
		private final ActionBarWrapper actionBar;
		private final BlueprintSpec spec;
		private static final String showSpinnerExtra = "extra_show_spinner";
		private k_2 blueprintSubscription;
		private k_2 spinnerSubscription;
		private static final int spinnerDelayMs = 250;

		@Inject
		public ShimPresenter(BlueprintSpec spec,
			BlueprintRepo repo,
			Flow flow,
			FlowStackEditor stackEditor,
			ActionBarWrapper actionBar) {
			this.spec = spec;
			this.repo = repo;
			this.flow = flow;
			this.stackEditor = stackEditor;
			this.actionBar = actionBar;
		}

		@Override
		protected void c(Bundle savedState) {
			d.a.a_2.b("onLoaded");
			loadBlueprint();
			restoreSpinner(savedState);
		}

		private void loadBlueprint() {
			// This presenter is the observer, so results arrive in a_ and failures in
			// a(Throwable).
			blueprintSubscription =
				repo.a(spec).d(c_2.c()).a(rx.a.b.a_2.a()).b(this);
		}

		private void restoreSpinner(Bundle savedState) {
			// Show the spinner right away if it was showing when the state was saved.
			boolean isRotation = savedState != null
				? savedState.getBoolean(showSpinnerExtra)
				: false;
			if(isRotation){
				t().showProgress();
			} else {
				showSpinnerDelayed();
			}
		}

		private void showSpinnerDelayed() {
			if (t() != null) {
				// Cancels any pending delayed spinner first, so at most one is ever scheduled.
				Subscriptions.unsubscribeAll(spinnerSubscription);
				spinnerSubscription =
					d_2.b(true)
						.e(spinnerDelayMs, TimeUnit.MILLISECONDS)
						.d(c_2.e())
						.a(rx.a.b.a_2.a())
						.b(new NoOpSubscriber<Boolean>() {
							@Override
							public void a_(Boolean result) {
								// If the error view appeared during the 250 ms delay, the spinner
								// stays hidden.
								if (!t().isErrorVisible()) {
									t().showProgress();
								}
							}
						});
			}
		}

		@Override
		protected void b(Bundle extras) {
			d.a.a_2.b("onSave");
			// Cancelling here is what lets d() see blueprintSubscription.b() as true and retry the
			// load.
			unsubscribeAll();
			if(extras == null){
				extras = new Bundle();
			}
			// Saved so restoreSpinner can show the spinner immediately after recreation. t() must
			// be non-null here.
			extras.putBoolean(showSpinnerExtra, t().isProgressVisible());
			super.b(extras);
		}

		@Override
		protected void h_() {
			d.a.a_2.b("onExitScope");
			unsubscribeAll();
			super.h_();
		}

		@Override
		public void d() {
			d.a.a_2.b("onResume");
			// if the blueprint request was unsubscribed, redo it in order to show the next screen
			if (blueprintSubscription != null && blueprintSubscription.b()) {
				retryTransition();
			}
		}

		private void unsubscribeAll() {
			Subscriptions.unsubscribeAll(blueprintSubscription, spinnerSubscription);
		}

		@Override
		public void a_(Object blueprint) {
			showNextScreen((mortar.a_2) blueprint);
		}

		public void showNextScreen(final mortar.a_2 screen) {
			d.a.a_2.b("onNext");

			if (t() == null) {
				d.a.a_2.d("getView() returned null - required for posting to show next screen");
				return;
			}

			// The screen change runs later on the view's message queue, not inside the a_
			// callback.
			t().post(new Runnable() {
				@Override
				public void run() {
					goToScreen(screen);
				}
			});
		}

		private void goToScreen(mortar.a_2 screen) {
			if (isShimOrLoading()) { // replace shim screen or loading screen if on top of back stack
				stackEditor.a(screen);
			} else { // push back stack if neither shim nor loading are currently top
				flow.a(screen);
			}
		}

		private boolean isShimOrLoading() {
			Object top = flow.a().d().b();
			return top instanceof ShimScreen || top instanceof LoadingScreen;
		}

		@Override
		public void a(Throwable e) {
			d.a.a_2.b("onError");
			d.a.a_2.e(e, "Shim screen failed to transition to the next screen.");

			if (t() == null) {
				d.a.a_2.d("getView() returned null - required for updating UI for error visuals");
				return;
			}

			t().showError();
			// Applies a fresh ActionBarConfig while the error is showing.
			actionBar.a().a(new ActionBarConfig(t().getContext()));
		}

		@Override
		public void s_() { }

		/**
		 * Requires t() to be non-null; called from the retry button and from d().
		 */
		public void retryTransition() {
			t().hideError();
			// hideError also shows the spinner; a(null) then runs with no saved state.
			a((Bundle)null);
		}
	}
}
