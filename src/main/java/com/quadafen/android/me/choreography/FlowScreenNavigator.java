/*
 * Consumes ScreenState events and turns each into a Flow backstack change built around a
 * ShimScreen made from the event's spec. onNext first asks DuplicateScreenCheck whether the spec
 * is already on top, then a flag value picks the edit: plain goTo, replacing the top entry through
 * FlowStackEditor, Flow.replaceTo, resetting before goTo, or rebuilding the stack. The Flow and
 * its FlowStackEditor are fixed at construction and shared by every edit.
 */
package com.quadafen.android.me.choreography;

import com.quadafen.android.me.state.ScreenState;
import com.quadafen.android.me.interstitial.ShimScreen;
import com.quadafen.android.me.interstitial.specs.BlueprintSpec;
import com.quadafen.android.me.interstitial.specs.ContentUrlSpec;

import timber.log.Timber;
import flow.Backstack;
import flow.Flow;
import mortar.Blueprint;

import rx.Observer;

public class FlowScreenNavigator implements Observer<ScreenState> {

    final private Flow flow;
    final private FlowStackEditor stackEditor;

    public FlowScreenNavigator(Flow flow) {
        this.flow = flow;
        this.stackEditor = new FlowStackEditor(flow);
    }

    @Override
    public void onCompleted() {
        // Do nothing
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged at info level.
        Timber.i("onError() e: " + e.getMessage());
    }

    @Override
    public void onNext(ScreenState screenState) {
        final BlueprintSpec spec = screenState.getBlueprintSpec();

        if (!DuplicateScreenCheck.isSameScreenBySpec(spec, flow)) {
            Timber.i("going to spec'ed screen: " + spec.getId()
                    + ((spec instanceof ContentUrlSpec) ? " EntityType: " + ((ContentUrlSpec) spec).getEntityType() : ""));
            // the flags select how the backstack is edited
            switch (screenState.getFlags()) {
                // Flags match exact values only: 1 and 2 both replace the top entry, 4 uses
                // replaceTo, 8 resets then goes, 16 rebuilds the stack; any other value, including
                // a combination such as 3, falls to goToSpec.
                case 1:
                    replaceWithSpec(screenState.getBlueprintSpec());
                    break;
                case 2:
                    replaceTop(screenState.getBlueprintSpec());
                    break;
                case 4:
                    setHistoryTo(screenState.getBlueprintSpec());
                    break;
                case 8:
                    resetAndGo(screenState.getBlueprintSpec());
                    break;
                case 16:
                    goToWithBackstack(screenState.getBlueprintSpec(), screenState.getScreen());
                    break;
                default:
                    goToSpec(screenState.getBlueprintSpec());
            }
        } else {
            Timber.i("Current screen is the same spec'ed screen: " + spec.getId());
        }
    }


    /**
     * Convenience method to go to the new screen based on the blueprint spec.
     */
    public void goToSpec(final BlueprintSpec spec) {

        final Blueprint blueprint = ShimScreen.create(spec);
        go(blueprint);
    }

    /**
     * Convenience method to replace the current screen with the new screen based on the blueprint spec.
     */
    public void replaceWithSpec(final BlueprintSpec spec) {

        final Blueprint blueprint = ShimScreen.create(spec);
        replaceScreen(blueprint);
    }

    private void go(Blueprint screen) {
        flow.goTo(screen);
    }

    private void replaceScreen(Blueprint screen) {
        stackEditor.replaceCurrent(screen);
    }

    private void replaceTop(BlueprintSpec spec) {
        final ShimScreen blueprint = ShimScreen.create(spec);
        stackEditor.replaceCurrent(blueprint);
    }

    private void resetAndGo(BlueprintSpec spec) {
        stackEditor.reset();
        go(ShimScreen.create(spec));
    }

    private void setHistoryTo(BlueprintSpec spec) {
        final ShimScreen blueprint = ShimScreen.create(spec);
        flow.replaceTo(blueprint);
    }

    private void goToWithBackstack(BlueprintSpec spec, Screen screen) {
        ShimScreen blueprint = ShimScreen.create(spec);

        // Every existing entry is dropped and the stack becomes just the given screen under the
        // new ShimScreen, e.g. [A, B, C] becomes [screen, shim].
        Backstack backstack = flow.getBackstack().buildUpon()
                .clear()
                .push(screen)
                .push(blueprint)
                .build();
        flow.forward(backstack);
    }

    /**
     * This navigates as well as answers: when the current screen is a BackableScreen with back
     * disabled it returns false without calling goBack; otherwise it calls flow.goBack() and
     * returns true only when that call returns false.
     */
    public boolean canGoBack() {
        Object screen = currentScreen();
        return !((screen instanceof BackableScreen)
                && !((BackableScreen)screen).isBackEnabled())
                && !flow.goBack();
    }

    private Object currentScreen() {
        return flow.getBackstack().current().getScreen();
    }

    /**
     * Writes every backstack entry at debug level between start and end marker lines.
     */
    private void logBackStack() {

        Backstack backstack = flow.getBackstack();
        Timber.d("====Begining of back stack======");
        for (Backstack.Entry e : backstack) {
            Timber.d("===" + e.toString());
        }
        Timber.d("====End of back stack======");
    }
}
