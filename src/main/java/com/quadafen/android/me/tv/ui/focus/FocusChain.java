/*
 * Builds an ordered chain of views for D-pad navigation. append links each view to the previous
 * one in both directions, and closeRing can wrap the end back to the start. The FocusNavigator
 * lookups answer which view lies in a given direction from a given one. Each lookup scans the
 * nodes by identity and returns null when the view is absent or has no link in that direction.
 */
package com.quadafen.android.me.tv.ui.focus;

import android.view.View;

import java.util.LinkedList;

public class FocusChain implements FocusNavigator {

    private LinkedList<FocusNode> nodes = new LinkedList<>();

    public void append(final View view) {
        final FocusNode node = new FocusNode();


        node.view = view;

        // The new node points back to the current last node and that node points forward to it, so
        // links are only set at append time.
        if(nodes.size() > 0) {
            final FocusNode previous = nodes.getLast();
            if(previous != null) {
                node.previous = previous;
                nodes.getLast().next = node;
            }
        }

        nodes.addLast(node);
    }

    public void closeRing() {
        // Only last.next is set, so getNext wraps from the last view to the first while the first
        // view's previous link stays null.
        if(nodes.size() > 0) {
            final FocusNode last = nodes.getLast();
            if(last != null) {
                last.next = nodes.getFirst();
            }
        }
    }

    /**
     * Requests focus on the first appended view and returns it; on an empty chain it does nothing
     * and returns null.
     */
    public View requestFirstFocus() {
        View view = null;
        if(nodes.size() > 0) {
            final FocusNode focusNode = nodes.getFirst();
            focusNode.view.requestFocus();
            view = focusNode.view;
        }

        return view;
    }

    @Override
    public View getPrevious(final View current) {
        View view = null;
        for(FocusNode node : nodes) {
            // Matching uses reference equality; if a view was appended more than once, the first
            // matching node that has this link wins.
            if(node.view == current && node.previous != null) {
                view = node.previous.view;
                break;
            }
        }

        return view;
    }

    @Override
    public View getNext(final View current) {
        View view = null;
        for(FocusNode node : nodes) {
            if(node.view == current && node.next != null) {
                view = node.next.view;
                break;
            }
        }

        return view;
    }

    @Override
    public View getDown(final View current) {
        View view = null;
        for(FocusNode node : nodes) {
            if(node.view == current && node.down != null) {
                view = node.down.view;
                break;
            }
        }

        return view;
    }

    @Override
    public View getUp(final View current) {
        View view = null;
        for(FocusNode node : nodes) {
            if(node.view == current && node.up != null) {
                view = node.up.view;
                break;
            }
        }

        return view;
    }

    private class FocusNode {

        View view;
        FocusNode previous;
        FocusNode next;
        FocusNode up;
        FocusNode down;
    }
}
