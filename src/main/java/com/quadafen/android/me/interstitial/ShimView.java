/*
 * The shim screen's layout view, which shows either a progress circle or an error container with a
 * retry button. Each constructor injects the presenter from the context's Mortar scope. Attaching
 * to the window binds the child views, hands the view to the presenter and wires the retry button
 * to retryTransition. Detaching drops the view. showError hides the progress circle and hideError
 * shows it, so the two usually alternate.
 */
package com.quadafen.android.me.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

import javax.inject.Inject;

import mortar.Mortar;

public class ShimView extends RelativeLayout {

	@Inject ShimScreen.ShimPresenter presenter;

	@Bind(R.id.shim_error_container) LinearLayout error;

	@Bind(R.id.retry_button) Button retryButton;

	@Bind(R.id.shim_progress_bar) ProgressBar progressCircle;

	public ShimView(Context context) {
		super(context);
		Mortar.inject(context, this);
	}

	public ShimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Mortar.inject(context, this);
	}

	public ShimView(Context context, AttributeSet attrs,
		int defStyle) {
		super(context, attrs, defStyle);
		Mortar.inject(context, this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Binding has to come before takeView, because the presenter may call showProgress or
		// isErrorVisible, and those use the bound fields.
		ButterKnife.bind(this);
		presenter.takeView(this);

		retryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.retryTransition();
			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After dropView the presenter's getView() checks see no view, so late load results or
		// errors stop touching this view.
		presenter.dropView(this);
	}

	public void showError() {
		error.setVisibility(View.VISIBLE);
		hideProgress();
	}

	public void hideError() {
		error.setVisibility(View.GONE);
		showProgress();
	}

	public void showProgress() {
		progressCircle.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		progressCircle.setVisibility(View.GONE);
	}

	public boolean isProgressVisible() {
		return progressCircle.getVisibility() == View.VISIBLE;
	}

	public boolean isErrorVisible() {
		return error.getVisibility() == View.VISIBLE;
	}
}
