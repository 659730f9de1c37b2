/*
 * Builds its card views in code, unlike leanback, which inflates its card layout and reads its
 * style from the theme; the attributes only reach FrameLayout.
 */
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mtvn.logoandroid.R;

/**
 * Stand-in for leanback-v17's ImageCardView: a card with its main image over an info field that
 * holds a title, a content text and a badge.
 */
public class ImageCardView extends FrameLayout {
    private final ImageView mainImage;
    private final TextView title;
    private final TextView content;
    private final ImageView badge;

    public ImageCardView(Context context) {
        this(context, null);
    }

    public ImageCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        mainImage = new ImageView(context);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(mainImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout info = new LinearLayout(context);
        info.setId(R.id.info_field);
        info.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setId(R.id.title_text);
        content = new TextView(context);
        content.setId(R.id.content_text);
        badge = new ImageView(context);
        badge.setId(R.id.extra_badge);
        badge.setVisibility(GONE);
        info.addView(title);
        info.addView(content);
        info.addView(badge, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        card.addView(info, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(card);
    }

    public ImageView getMainImageView() {
        return mainImage;
    }

    /**
     * A null drawable leaves the main image shown, and a new one appears at once; leanback hides
     * the image on null and fades a new one in.
     */
    public void setMainImage(Drawable drawable) {
        mainImage.setImageDrawable(drawable);
    }

    public void setBadgeImage(Drawable drawable) {
        badge.setImageDrawable(drawable);
        badge.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setMainImageDimensions(int width, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainImage.getLayoutParams();
        params.width = width;
        params.height = height;
        mainImage.setLayoutParams(params);
    }

    public void setTitleText(CharSequence text) {
        title.setText(text);
    }

    public void setContentText(CharSequence text) {
        content.setText(text);
    }
}
