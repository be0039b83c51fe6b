package com.dradaren.vsimrti.services.optsync.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * manages the rollback objects by means of an internal map. Furhter provides
 * prune functionallity.
 * 
 *
 */
public class StateManager {
	private final Logger logger = LoggerFactory.getLogger(StateManager.class);

	/**
	 * Keyed by simulation time, so each time holds at most one state.
	 */
	private final Map<Long, Object> states = new HashMap<Long, Object>();

	/**
	 * stores the state for the given time
	 * @param time time of the state
	 * @param state
	 * @return true if no state was stored for this time before
	 */
	public boolean addState(Long time, Object state) {
		// put replaces any state already stored for this time. The method then returns false.
		if (states.put(time, state) == null) {
			return true;
		} 
		return false;
	}
	/** 
	 * returns the state stored for the given time, or else the latest state before it
	 * 
	 */
	public State getState(long time) {
		// If no state lies at or before time, the result has a null object and time
		// Long.MIN_VALUE.
		long latestTime = Long.MIN_VALUE;
		Object element = null;
		if (states.containsKey(time)) {
			return new State(states.get(time), time);
		}
		// Picks the latest key strictly before time. With keys 10, 20 and 30, time 25 gives 20.
		for (Map.Entry<Long, Object> state : states.entrySet()) {
			if (state.getKey() > latestTime && state.getKey() < time) {
				latestTime = state.getKey();
				element = state.getValue();
			}
		}
		return new State(element, latestTime);
	}
	/**
	 * returned the next stored object to the  state time given as parameter
	 * @param time
	 * @return
	 */
	public Object getStateObject(long time) {
		return getState(time).getObject();
	}
	/**
	 * get a a time t', where the state is still available and t' < time,
	 * or time itself if there is none
	 * @param time 
	 * @return
	 */
	public synchronized long computeMinimumVirtualTimeValue(long time) {
		// Narrowing negative infinity to long gives Long.MIN_VALUE. The check below compares
		// against the same value.
		long minTimeHandle = Double.valueOf(Double.NEGATIVE_INFINITY).longValue();
		for (Map.Entry<Long, Object> state : states.entrySet()) {
			if (state.getKey() < time && state.getKey() > minTimeHandle) {
				minTimeHandle = state.getKey();
			}
		}
		// When no state lies before time, time itself comes back.
		if (minTimeHandle == (long) Double.NEGATIVE_INFINITY) {
			return time;
		}
		return minTimeHandle;
	}

	/**
	 * discards all states which has passed the "min virtualtime"
	 * 
	 * @param minVirtualTimeValue
	 * @param forceDelete
	 * @return number of deleted states
	 */
	public synchronized int discardStates(long minVirtualTimeValue, boolean forceDelete) {
		int n = 0;
		// With forceDelete, the cutoff drops to the latest state before it, so that state
		// survives. With keys 10, 20 and 30 and value 25, only 10 is removed. Without forceDelete,
		// 10 and 20 go.
		if (forceDelete) {
			//compute the absolute new minvirtualtime value
			minVirtualTimeValue = computeMinimumVirtualTimeValue(minVirtualTimeValue);
		}
		// Entries are collected first and removed afterwards, so the map is not changed while its
		// entry set is iterated.
		ArrayList<Map.Entry<Long, Object>> discardedEntries = new ArrayList<Map.Entry<Long,Object>>();
		for (Map.Entry<Long, Object> state : states.entrySet()) {
			if (state.getKey() < minVirtualTimeValue) {
				discardedEntries.add(state);
				n++;
			}
		}
		for (Map.Entry<Long, Object> state : discardedEntries) {
			logger.debug("Discarding state T=" + state.getKey());
			states.remove(state.getKey());
		}
		return n;
	}

	public Map<Long, Object> getStateMap() {
		// Read-only view that still reflects later changes to the map.
		return Collections.unmodifiableMap(states);
	}

	public String verboseStateList() {
		StringBuilder builder = new StringBuilder();
		builder.append("StateManager contains the following states: " + "\n");
		for (Map.Entry<Long, Object> state : states.entrySet()) {
			builder.append(state.getKey());
			builder.append(":");
			builder.append(state.getValue());
		}
		return builder.toString();
	}
	/** 
	 * removes all states after the given time
	 * @param until	
	 */
	public void invalidateStates(long until) {
		// Only states strictly after until are removed. The state at until stays.
		ArrayList<Long> laterTimes = new ArrayList<Long>();
		for (long time : states.keySet()) {
			if (time > until) {
				laterTimes.add(time);
			}
		}
		for (long time : laterTimes) {
			logger.debug("Discarding state T=" + time);
			states.remove(time);
		}    
	}


}
