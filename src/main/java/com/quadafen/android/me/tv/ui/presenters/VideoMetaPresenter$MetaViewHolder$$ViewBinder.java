/*
 * Looks up the five meta text views (title, two subtitles, rating and description) under the
 * source by id and stores them in the MetaViewHolder. Binding runs in the holder's constructor, so
 * every view must exist in the tv_video_meta layout. Unbinding clears all five fields.
 */
package com.quadafen.android.me.tv.ui.presenters;

import android.view.View;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

public class VideoMetaPresenter$MetaViewHolder$$ViewBinder<T extends VideoMetaPresenter.MetaViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, and castView throws when the found view is
    // not the field's type, so a bad layout fails as soon as the holder is created.
    view = finder.findRequiredView(source, R.id.tv_video_meta_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_video_meta_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_video_meta_subtitle1, "field 'subtitle1'");
    target.subtitle1 = finder.castView(view, R.id.tv_video_meta_subtitle1, "field 'subtitle1'");
    view = finder.findRequiredView(source, R.id.tv_video_meta_subtitle2, "field 'subtitle2'");
    target.subtitle2 = finder.castView(view, R.id.tv_video_meta_subtitle2, "field 'subtitle2'");
    view = finder.findRequiredView(source, R.id.tv_video_meta_rating, "field 'rating'");
    target.rating = finder.castView(view, R.id.tv_video_meta_rating, "field 'rating'");
    view = finder.findRequiredView(source, R.id.tv_video_meta_description, "field 'description'");
    target.description = finder.castView(view, R.id.tv_video_meta_description, "field 'description'");
  }

  /**
   * Clears every bound view so that the holder no longer references them after it is unbound.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.subtitle1 = null;
    target.subtitle2 = null;
    target.rating = null;
    target.description = null;
  }
}
