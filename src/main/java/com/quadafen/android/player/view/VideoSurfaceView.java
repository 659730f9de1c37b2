/*
 * Hosts a single video view, a TextureView or a SurfaceView chosen by a styled attribute, and
 * publishes its current Surface through an observable that holds null while no surface exists. The
 * player calls resizeSurface with the video's pixel size, which sets the aspect ratio and requests
 * a new layout. onMeasure then fits a box of that ratio into the offered space and turns the
 * leftover into padding, so the match-parent video child is letterboxed and centered. The
 * letterbox getters report the padding from the last measure pass.
 */
package com.quadafen.android.player.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadafen.android.R;
import com.quadafen.android.player.PlayerSurface;
import com.quadafen.async.Observable;
import com.quadafen.async.ObservableValue;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.util2.Utils2;

public class VideoSurfaceView extends RelativeLayout implements PlayerSurface {
	public static final float DEFAULT_ASPECT_RATIO = 16f / 9f;

	/**
	 * Used as the size of any dimension whose measure spec is UNSPECIFIED.
	 */
	private static final float UNBOUNDED_SIZE = 10000000;

	private final String tag = Utils2.describe(this);

	private float preferredWidth;
	private float preferredHeight;
	private boolean keepAspectRatio = true;
	private float leftLetterBox;
	private float topLetterBox;
	private float rightLetterBox;
	private float bottomLetterBox;

	/**
	 * Set only when a SurfaceView is used; it stays null in TextureView mode.
	 */
	private SurfaceHolder surfaceHolder = null;

	@Release
	@NonNull
	private final ObservableValue<Surface> surfaceSignal = new ObservableValue<>(null);

	final View videoView;

	/**
	 * Width over height; it stays 16:9 until a nonzero video size arrives.
	 */
	private float aspectRatio = DEFAULT_ASPECT_RATIO;

	public VideoSurfaceView(final Context context) {
		this(context, null);
	}

	public VideoSurfaceView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoSurfaceView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		final TypedArray videoSurfaceARAttrs = context.obtainStyledAttributes(attrs, R.styleable.VideoSurfaceViewParams);
		boolean useTextureView = false;
		for (int i = 0; i < videoSurfaceARAttrs.getIndexCount(); i++) {
			if (videoSurfaceARAttrs.getIndex(i) == R.styleable.VideoSurfaceViewParams_keep_aspect_ratio) {
				keepAspectRatio = videoSurfaceARAttrs.getBoolean(i, true);
			} else if (videoSurfaceARAttrs.getIndex(i) == R.styleable.VideoSurfaceViewParams_use_texture_view) {
				useTextureView = videoSurfaceARAttrs.getBoolean(i, false);
			}
		}
		// The TypedArray must be recycled once its values are read; keepAspectRatio defaults to
		// true and useTextureView to false when the attribute is absent.
		videoSurfaceARAttrs.recycle();

		if (useTextureView) {
			TextureView textureView = new TextureView(context, attrs, defStyle);
			videoView = textureView;
			textureView
					.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
						private Surface textureSurface;

						@Override
						public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
							// This Surface wraps the SurfaceTexture and is owned here, so it is
							// released when the texture goes away.
							textureSurface = new Surface(surface);
							surfaceSignal.accept(textureSurface);
						}

						@Override
						public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
						}

						@Override
						public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
							// Null is published before release so observers drop the surface
							// before it becomes invalid; returning true lets the TextureView
							// release the SurfaceTexture itself.
							surfaceSignal.accept(null);
							if (textureSurface != null) {
								textureSurface.release();
								textureSurface = null;
							}
							return true;
						}

						@Override
						public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
						}
					});
		} else {
			SurfaceView surfaceView = new SurfaceView(context, attrs, defStyle);
			videoView = surfaceView;
			final SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
				public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
				}

				public void surfaceDestroyed(final SurfaceHolder holder) {
					surfaceSignal.accept(null);
				}

				public void surfaceCreated(final SurfaceHolder holder) {
					surfaceSignal.accept(holder.getSurface());
				}
			};

			surfaceView.getHolder().addCallback(surfaceHolderCallback);
			this.surfaceHolder = surfaceView.getHolder();
		}

		videoView.setLayoutParams(new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		videoView.setVisibility(VISIBLE);

		addView(videoView);
	}

	@Override
	public void resizeSurface(final int videoWidth, final int videoHeight) {
		Log2.d(tag, String.format("Updating video actual size to (%d, %d)", videoWidth, videoHeight));

		preferredWidth = videoWidth;
		preferredHeight = videoHeight;

		// A zero width or height falls back to 16:9; for example, 1280x720 gives 1.777.
		aspectRatio = preferredWidth != 0 && preferredHeight != 0 ? preferredWidth / preferredHeight
				: DEFAULT_ASPECT_RATIO;
		// post queues requestLayout on the view's UI-thread message queue, whichever thread calls
		// resizeSurface.
		post(this::requestLayout);
	}

	@NonNull
	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}

	public void setPlayerSurfaceVisible(final boolean visible) {
		Log2.d(tag, "Updating video surface visibility = " + visible);
		videoView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public Observable<Surface> getSurfaceChangedSignal() {
		return surfaceSignal;
	}

	public float getPreferredWidth() {
		return preferredWidth;
	}

	public float getPreferredHeight() {
		return preferredHeight;
	}

	public boolean isKeepAspectRatio() {
		return keepAspectRatio;
	}

	public float getLeftLetterBox() {
		return leftLetterBox;
	}

	public float getTopLetterBox() {
		return topLetterBox;
	}

	public float getRightLetterBox() {
		return rightLetterBox;
	}

	public float getBottomLetterBox() {
		return bottomLetterBox;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Keeps the video at child index 0 so it is drawn beneath any views added later; the
		// constructor's addView ensures a child exists.
		if (!getChildAt(0).equals(videoView)) {
			removeViewInLayout(videoView);
			addViewInLayout(videoView, 0, videoView.getLayoutParams());
		}

		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		float widthSize = MeasureSpec.getSize(widthMeasureSpec);
		float heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			widthSize = UNBOUNDED_SIZE;
		}
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			heightSize = UNBOUNDED_SIZE;
		}
		float width = widthSize;
		float height = heightSize;
		float viewAspectRatio = widthSize / heightSize;
		// Fits the largest box of the video ratio inside the offered size: a 1000x1000 space at
		// 16:9 gives height 1000/1.777 = 562.5 and width 1000.
		if (viewAspectRatio < aspectRatio) {
			height = 1.0f / aspectRatio * widthSize;
		} else if (viewAspectRatio > aspectRatio) {
			width = heightSize * aspectRatio;
		}

		// Without an exact size the view shrinks to the video; with one, the video is letterboxed
		// unless the aspect ratio is not kept, in which case it fills the view.
		if (width < widthSize) {
			if (widthMode == MeasureSpec.EXACTLY) {
				if (!isKeepAspectRatio()) {
					width = widthSize;
				}
			} else {
				widthSize = width;
			}
		}
		// Continuing the example: EXACTLY keeps 1000x1000 with 437.5 of vertical padding, AT_MOST
		// shrinks the height to 562.5, and EXACTLY without a kept ratio stretches the video to
		// 1000.
		if (height < heightSize) {
			if (heightMode == MeasureSpec.EXACTLY) {
				if (!isKeepAspectRatio()) {
					height = heightSize;
				}
			} else {
				heightSize = height;
			}
		}

		final float widthPadding = widthSize - width;
		final float heightPadding = heightSize - height;

		topLetterBox = heightPadding / 2.0f;
		bottomLetterBox = heightPadding / 2.0f;
		leftLetterBox = widthPadding / 2.0f;
		rightLetterBox = widthPadding / 2.0f;

		// Left and top round up while right and bottom round down, so 218.75 a side becomes 219 on
		// top and 218 on the bottom, 437 in all for 437.5 of leftover space.
		setPadding((int) Math.ceil(leftLetterBox), (int) Math.ceil(topLetterBox), (int) Math.floor(rightLetterBox), (int) Math.floor(bottomLetterBox));
		// The final size is passed as EXACTLY so the RelativeLayout takes it as is and measures
		// the match-parent child inside the padding.
		super.onMeasure(MeasureSpec.makeMeasureSpec((int) widthSize, MeasureSpec.EXACTLY),
		        MeasureSpec.makeMeasureSpec((int) heightSize, MeasureSpec.EXACTLY));
	}
}
