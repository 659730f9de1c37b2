/*
 * Defines the interstitial screen that loads the Blueprint described by a BlueprintSpec and then
 * moves on to it. ShimPresenter subscribes to repo.a(spec) on a new thread and receives the result
 * on the main thread as its own Observer. onNext posts the navigation through the view, and
 * onError shows the error panel with a retry button. A spinner appears 250 ms after loading starts
 * unless the error is showing, and it appears at once if it was visible when state was saved.
 * onSave and onExitScope cancel both subscriptions, and d(), logged as onResume, restarts the load
 * once it sees the load subscription cancelled.
 */
package com.quadafen.android.me.interstitial;

import mortar.Blueprint;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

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
import flow.Layout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;
import rx.Subscription;

@Layout(R.layout.screen_shim)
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

	/**
	 * Returns a one-element list holding a new Module, not the module object itself.
	 */
	@Override
	public Object getDaggerModule() {
		List<Object> modules = new ArrayList<>();
		modules.add(new Module());
		return modules;
	}

	/**
	 * An inner, non-static class so its provider can call the enclosing screen's
	 * getBlueprintSpec(); it extends the Main.Module graph and lets ShimView be injected.
	 */
	@dagger.Module(addsTo = Main.Module.class, injects = ShimView.class)
	public class Module {

		@Provides
		public BlueprintSpec a() {
			return getBlueprintSpec();
		}
	}

	/**
	 * One instance per graph; it is both the view's presenter and the subscriber of the blueprint
	 * load.
	 */
	@Singleton
	public static class ShimPresenter extends LifecycleAwarePresenter<ShimView> implements Observer {

		private final Flow flow;
		private final FlowStackEditor stackEditor;
		private final BlueprintRepo repo;
		private final ActionBarWrapper actionBar;
		private final BlueprintSpec spec;
		/**
		 * Bundle key under which onSave records whether the progress circle was visible.
		 */
		private static final String showSpinnerExtra = "extra_show_spinner";
		private Subscription blueprintSubscription;
		private Subscription spinnerSubscription;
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

		/**
		 * The load is started before the spinner logic runs, so a restored screen both reloads and
		 * restores its spinner state.
		 */
		@Override
		protected void c(Bundle savedState) {
			Timber.d("onLoaded");
			loadBlueprint();
			restoreSpinner(savedState);
		}

		/**
		 * The Subscription is kept so that onSave and onExitScope can cancel it and d() can detect
		 * that it was cancelled.
		 */
		private void loadBlueprint() {
			blueprintSubscription =
				repo.a(spec).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
		}

		private void restoreSpinner(Bundle savedState) {
			// Show the spinner right away if it was showing when the state was saved.
			boolean isRotation = savedState != null
				? savedState.getBoolean(showSpinnerExtra)
				: false;
			// This branch calls showProgress without a null check, so a view must be attached when
			// state is restored.
			if(isRotation){
				getView().showProgress();
			} else {
				showSpinnerDelayed();
			}
		}

		/**
		 * Cancels any earlier spinner timer before starting a new one, so a retry leaves only one
		 * pending timer; the timer emits once, after 250 ms, on the main thread, and the error
		 * check keeps the spinner from covering an error that arrived within that delay.
		 */
		private void showSpinnerDelayed() {
			if (getView() != null) {
				Subscriptions.unsubscribeAll(spinnerSubscription);
				spinnerSubscription =
					Observable.just(true)
						.delay(spinnerDelayMs, TimeUnit.MILLISECONDS)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new NoOpSubscriber<Boolean>() {
							@Override
							public void onNext(Boolean result) {
								if (!getView().isErrorVisible()) {
									getView().showProgress();
								}
							}
						});
			}
		}

		@Override
		protected void onSave(Bundle extras) {
			Timber.d("onSave");
			// Cancelling here is what lets d() see blueprintSubscription.isUnsubscribed() as true and retry the
			// load.
			unsubscribeAll();
			// A null extras gets a fresh Bundle, so the spinner flag is still recorded and passed
			// to super.
			if(extras == null){
				extras = new Bundle();
			}
			// Saved so restoreSpinner can show the spinner immediately after recreation. getView() must
			// be non-null here.
			extras.putBoolean(showSpinnerExtra, getView().isProgressVisible());
			super.onSave(extras);
		}

		@Override
		protected void onExitScope() {
			Timber.d("onExitScope");
			// Cancelling both subscriptions here means no load result or spinner timer reaches the
			// presenter after its scope is gone.
			unsubscribeAll();
			super.onExitScope();
		}

		@Override
		public void d() {
			Timber.d("onResume");
			// if the blueprint request was unsubscribed, redo it in order to show the next screen
			if (blueprintSubscription != null && blueprintSubscription.isUnsubscribed()) {
				retryTransition();
			}
		}

		private void unsubscribeAll() {
			Subscriptions.unsubscribeAll(blueprintSubscription, spinnerSubscription);
		}

		@Override
		public void onNext(Object blueprint) {
			// Each emitted item is cast to Blueprint, so a different type would fail here with
			// ClassCastException.
			showNextScreen((Blueprint) blueprint);
		}

		public void showNextScreen(final Blueprint screen) {
			Timber.d("onNext");

			// Without a view there is nothing to post to, and the result is dropped.
			if (getView() == null) {
				Timber.w("getView() returned null - required for posting to show next screen");
				return;
			}

			// Posting runs the navigation on the view's message queue after the observer callback
			// has returned.
			getView().post(new Runnable() {
				@Override
				public void run() {
					goToScreen(screen);
				}
			});
		}

		private void goToScreen(Blueprint screen) {
			// Example: with a back stack of [Home, Shim] the result replaces Shim, giving [Home,
			// Next]; with [Home, Details] it is pushed, giving [Home, Details, Next].
			if (isShimOrLoading()) { // replace shim screen or loading screen if on top of back stack
				stackEditor.replaceCurrent(screen);
			} else { // push back stack if neither shim nor loading are currently top
				flow.goTo(screen);
			}
		}

		private boolean isShimOrLoading() {
			Object top = flow.getBackstack().current().getScreen();
			return top instanceof ShimScreen || top instanceof LoadingScreen;
		}

		@Override
		public void onError(Throwable e) {
			Timber.d("onError");
			Timber.e(e, "Shim screen failed to transition to the next screen.");

			if (getView() == null) {
				Timber.w("getView() returned null - required for updating UI for error visuals");
				return;
			}

			// showError also hides the progress circle; the action bar is then reset to a fresh
			// ActionBarConfig built from the view's context.
			getView().showError();
			actionBar.getActionBar().setConfig(new ActionBarConfig(getView().getContext()));
		}

		/**
		 * Nothing is done on completion, because the navigation has already happened in onNext.
		 */
		@Override
		public void onCompleted() { }

		/**
		 * Requires getView() to be non-null; called from the retry button and from d().
		 */
		public void retryTransition() {
			getView().hideError();
			// hideError also shows the spinner; onLoad(null) then runs with no saved state.
			onLoad(null);
		}
	}
}
