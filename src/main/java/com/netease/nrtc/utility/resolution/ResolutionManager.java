/*
 * Process-wide singleton that tracks a network class value, a capture flag, and per-group size and
 * frame-rate trackers, and tells registered listeners which of these changed. acquire seeds the
 * value from NetworkInfoUtils.getNetworkClass and subscribes to NetworkMonitor, whose
 * notifyObservers calls replace it; onNetworkChanged sets an override. Both paths go through
 * resolveRotation into ResolutionState, then notify with the networking flag. Trackers are created
 * lazily per group id under sizeLock, and release detaches everything and drops the instance so
 * the next getInstance builds a new one.
 */
package com.netease.nrtc.utility.resolution;

import android.content.Context;
import android.util.SparseArray;

import com.dralefen.StringDecoder;
import com.netease.nrtc.utility.network.NetworkInfoUtils;
import com.netease.nrtc.utility.network.NetworkMonitor;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

import java.util.HashSet;
import java.util.Set;

public class ResolutionManager implements NetworkMonitor.Observer2 {

	/**
	 * Each flag says which kind of change happened; groupId is -1 except for size changes.
	 */
	public static interface ChangeListener {

		void onStateChanged(boolean networking, boolean capturing, boolean sizeChanged, int groupId);
	}

	private static ResolutionManager instance;
	/**
	 * Latest value from acquire or the monitor callback; volatile so writes on one thread are seen
	 * by applyRotation on another.
	 */
	private volatile int rotation;

	private ResolutionState state;
	/**
	 * Trackers keyed by group id, read and written only under sizeLock.
	 */
	private SparseArray<SizeTracker> sizes;

	// 0 means no override is set.
	private volatile int forcedRotation = 0;

	private Set<ChangeListener> listeners;
	/**
	 * Guards the listener set for both registration and notification.
	 */
	private final Object listenerLock = new Object();

	private final Object sizeLock = new Object();

	/**
	 * Always notifies with networking set and group -1, even if the resolved value did not change.
	 */
	private void applyRotation() {
		int r = resolveRotation(rotation);
		state.setRotation(r);
		notifyListeners(true, false, false, -1);
	}

	private SizeTracker getSizeTracker(int groupId) {
		synchronized (sizeLock) {
			SizeTracker tracker = this.sizes.get(groupId);
			if (tracker == null) {
				tracker = new SizeTracker();
				sizes.put(groupId, tracker);
			}

			return tracker;
		}
	}

	/**
	 * A non-zero override can only raise the value: override 4 with 3 gives 4, override 2 with 3
	 * gives 3, and override 0 returns the input.
	 */
	private int resolveRotation(int _rotation) {
		if (this.forcedRotation != 0) {
			return Math.max(this.forcedRotation, _rotation);
		}
		else {
			return _rotation;
		}
	}

	/**
	 * The set is a HashSet, so adding the same listener twice keeps one entry and removing an
	 * absent one does nothing.
	 */
	public void registerListener(ChangeListener listener, boolean add) {
		synchronized (listenerLock) {
			if (add) {
				listeners.add(listener);
			}
			else {
				listeners.remove(listener);
			}
		}
	}

	@Override
	public void notifyObservers(int rotation) {
		this.rotation = rotation;
		applyRotation();
	}

	/**
	 * Copies the state's current values; the IntRange constructor's check applies to them.
	 */
	public IntRange getRange() {
		return new IntRange(state.low, state.value, state.high);
	}

	/**
	 * Reading a group that was never configured creates an empty tracker for it.
	 */
	public int getFrameRate(int index) {
		return getSizeTracker(index).getFrameRate();
	}

	public void setFrameRate(int rate, int index) {
		Trace.i(StringDecoder.decode(""),
				StringDecoder.decode("") + rate + StringDecoder.decode("") + index);
		getSizeTracker(index).setFrameRate(rate);
	}

	public Size getSize(int index) {
		return getSizeTracker(index).getSize();
	}

	private ResolutionManager() {
		state = new ResolutionState();
		sizes = new SparseArray<SizeTracker>();
		listeners = new HashSet<ChangeListener>();
	}

	public static ResolutionManager getInstance() {
		if (instance == null) {
			synchronized (ResolutionManager.class) {
				if (instance == null) {
					instance = new ResolutionManager();
				}
			}
		}
		return instance;
	}

	public void release() {
		synchronized (listenerLock) {
			listeners.clear();
		}
		synchronized (sizeLock) {
			this.sizes.clear();
		}
		NetworkMonitor.getInstance().removeObserver(this);
		// Later getInstance calls build a fresh manager; callers still holding this object keep a
		// cleared one.
		instance = null;
	}

	public void acquire(Context ctx) {
		this.rotation = NetworkInfoUtils.getNetworkClass(ctx);
		// Sets the state directly, without the override or a listener notification.
		this.state.setRotation(this.rotation);
		NetworkMonitor.getInstance().addObserver(this);
	}

	public void onNetworkChanged(int rotation) {
		Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + rotation);
		// Zero clears the override; see resolveRotation.
		this.forcedRotation = rotation;
		applyRotation();
	}

	public void setCapture(boolean capture, boolean force) {
		Trace.i(StringDecoder.decode(""),
				StringDecoder.decode("") + capture + StringDecoder.decode("") + force);
		this.state.setCapture(capture, force);
		// Listeners hear capturing on every call, whether or not the state changed.
		notifyListeners(false, true, false, -1);
	}

	public void updateSize(int width, int height, int groupId) {
		Trace.i(StringDecoder.decode(""),
				StringDecoder.decode("") + width + StringDecoder.decode("") + height
				+ StringDecoder.decode("") + groupId);
		SizeTracker ft = getSizeTracker(groupId);
		// The old size is read before the new one is stored so the two can be compared.
		Size s = ft.getSize();
		ft.setSize(width, height);
		if (s.getWidth() != width || s.getHeight() != height) {
			notifyListeners(false, false, true, groupId);
		}
	}

	public void setTrackerFps(int rate, int groupId) {
		Trace.i(StringDecoder.decode(""),
				StringDecoder.decode("") + rate + StringDecoder.decode("") + groupId);
		SizeTracker tracker = getSizeTracker(groupId);
		tracker.setFps(rate);
	}

	public void updateConfig(int width, int height, int rate, int groupId) {
		Trace.i(StringDecoder.decode(""),
				StringDecoder.decode("") + width + StringDecoder.decode("") + height
				+ StringDecoder.decode("") + rate + StringDecoder.decode("") + groupId);
		// Frame rate is set first and never notifies on its own; only a width or height change in
		// updateSize reaches listeners.
		setTrackerFps(rate, groupId);
		updateSize(width, height, groupId);
	}

	private void notifyListeners(boolean networking, boolean capturing, boolean sizeChanged, int groupId) {
		Trace.i(StringDecoder.decode(""),
				StringDecoder.decode("") + networking + StringDecoder.decode("") + capturing
				+ StringDecoder.decode("") + sizeChanged + StringDecoder.decode("") + groupId
				+ StringDecoder.decode(""));
		synchronized (listenerLock) {
			// Callbacks run while listenerLock is held, so a listener must not register or
			// unregister from inside onStateChanged, because that would change the set during this
			// iteration.
			for (ChangeListener listener : listeners) {
				listener.onStateChanged(networking, capturing, sizeChanged, groupId);
			}
		}
	}
}
