/*
 * Wraps an inflated list footer that either shows a loading text and spinner or hides its foot_v
 * part, driven by the State enum. Callers add getView() to their list and switch the state as
 * loading begins or the data runs out; setState with a delay posts the change through the footer
 * view's message queue.
 */
package com.tp.lib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortetec.dortetec.R;

/**
 * loading footer
 */
public class LoadingFooter {
	protected State mState = State.Idle;

	protected View mLoadingFooter;
	ProgressBar mProgress;
	TextView mLoadingText;
	private long mAnimationDuration;

	View footV;

	public LoadingFooter(Context context) {

		mLoadingFooter = LayoutInflater.from(context).inflate(
				R.layout.ahedy_loading_footer, null);

		// A click listener, even an empty one, makes the footer clickable, so taps on it are
		// consumed here.
		mLoadingFooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		footV =mLoadingFooter.findViewById(R.id.foot_v);
		mLoadingText = (TextView) mLoadingFooter
				.findViewById(R.id.ahedy_loading_footer_tv);
		mProgress = (ProgressBar) mLoadingFooter
				.findViewById(R.id.ahedy_loading_footer_pgb);
		mAnimationDuration = context.getResources().getInteger(
				android.R.integer.config_shortAnimTime);
		// mState already starts as Idle, so this call returns at once and the views keep their
		// layout-defined visibility.
		setState(State.Idle);
	}

	public View getView() {
		return mLoadingFooter;
	}

	public State getState() {
		return mState;
	}

	public void setState(final State state, long delay) {
		// The same-state check runs when the Runnable fires, after delay milliseconds, not when it
		// is posted.
		mLoadingFooter.postDelayed(new Runnable() {
			@Override
			public void run() {
				setState(state);
			}
		}, delay);
	}

	/**
	 * Setting the current state again does nothing. TheEnd hides only foot_v, and the Loading and
	 * Idle branches show it again.
	 */
	public void setState(final State status) {
		if (mState == status)
			return;
		mState = status;

		mLoadingFooter.setVisibility(View.VISIBLE);
		switch (status) {
		case Loading:
			footV.setVisibility(View.VISIBLE);
			mLoadingText.setText(R.string.aheady_view_loading);
			mLoadingText.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.VISIBLE);
			break;
		case TheEnd:
			footV.setVisibility(View.GONE);
			break;
		// Idle renders exactly like Loading; only getState() tells them apart.
		case Idle:
			footV.setVisibility(View.VISIBLE);
			mLoadingText.setText(R.string.aheady_view_loading);
			mLoadingText.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.VISIBLE);
			break;
		default:
			mLoadingFooter.setVisibility(View.GONE);
			break;
		}
	}

	public static enum State {
		Idle, TheEnd, Loading
	}
}
