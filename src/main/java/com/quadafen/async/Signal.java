package com.quadafen.async;

import com.quadafen.function.Consumer;
import com.quadafen.lifecycle.Gate;
import com.quadafen.log.Log2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** A signal that passes emitted values to its subscribed callbacks.
 * 
 * This implementation holds WeakReferences to allow garbage-collection of unused callback functions. 
 */
public class Signal<O> implements Subscribable<O>, Gate {
	private static final String TAG=Signal.class.getSimpleName();
	public enum BindingMode{OneShot, MultiShot}
	
	/**
	 * Callbacks are held only weakly. A subscriber must keep its own strong reference to its
	 * callback, or the callback may be collected and then silently skipped.
	 */
	private final List<WeakBinding<O>> bindings=new LinkedList<WeakBinding<O>>();

	/** Subscribe to the signal by providing a callback and its BindingMode. One-shot bindings are removed 
	 * after they have been signalled once. 
	 * 
	 * @param callback
	 * @param mode
	 */
	public void addBinding(Consumer<O> callback, final BindingMode mode){
		final WeakBinding<O> binding=new WeakBinding<O>(callback, mode==BindingMode.OneShot ? true : false);
		synchronized(bindings){
			bindings.add(binding);
		}
	}
	
	@Override
	public Subscribable<O> subscribe(Consumer<O> callback) {
		addBinding(callback, BindingMode.MultiShot);
		return this ;
	}
		
	public void removeBinding(Consumer<O> callback){
		synchronized(bindings){
			for(WeakBinding<O> binding : bindings){
				Consumer<O> boundCallback=binding.callbackRef.get();
				// Matches by identity, not equals. Only the first matching binding is removed, so
				// a callback bound twice stays bound once; the break ends iteration right after
				// the removal.
				if(boundCallback!=null && boundCallback==callback){
					bindings.remove(binding);
					break;
				}
			}
		}
	}
	
	/** Signal all bindings. Exceptions thrown by callbacks are logged; one-shot bindings are removed after being called.
	 * 
	 * @param signal_value
	 */
	public void emit(final O signal_value) {
		// Callbacks run while holding the bindings lock, so other threads' add, remove and emit
		// calls wait until every callback has returned.
		synchronized(bindings){
	        final Iterator<WeakBinding<O>> iter=new ArrayList<WeakBinding<O>>(bindings).iterator();
	        while(iter.hasNext()){
	        	final WeakBinding<O> binding=iter.next();
	        	if(!bindings.contains(binding)){
	        		continue;
	        	}
	        	final Consumer<O> callback=binding.callbackRef.get();
	        	// A collected callback is logged and skipped; its binding is left in the list.
	        	if(callback==null){
	        		Log2.i(TAG, "Weak signalling binding dropped when attempting to raise basic signal.");
	        		continue;
	        	}
                try {
                    callback.accept(signal_value);
                } catch (Throwable t){
					Log2.i(TAG, "Uncaught exception while handling signal callbacks", t);
                }
	        	if(binding.oneShot){
	        		bindings.remove(binding);
	        	}
	        }
		}
    }
    	
	static class WeakBinding<O> {
		private final WeakReference<Consumer<O>> callbackRef;
		private final boolean oneShot;
		
		WeakBinding(Consumer<O> cb){
			this.callbackRef=new WeakReference<Consumer<O>>(cb);
			this.oneShot=false;	
		}
		
		WeakBinding(Consumer<O> cb, boolean one_shot){
			this.callbackRef=new WeakReference<Consumer<O>>(cb);
			this.oneShot=one_shot;	
		}
	}

	@Override
	public boolean isOpen() {
		return false;
	}

	@Override
	public void open() {
		// Drops every binding, weak or not; reset does the same.
		synchronized(bindings){
			bindings.clear();
		}
	}
	
	public void reset(){
		open();
	}}
