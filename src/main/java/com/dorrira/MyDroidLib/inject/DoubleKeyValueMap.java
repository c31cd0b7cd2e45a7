/*
 * Stores values under a pair of keys, using an outer ConcurrentHashMap from the first key to inner
 * ConcurrentHashMaps from the second key to the value. put creates inner maps on demand, and
 * remove(k1,k2) drops an inner map once it empties. get(k1) and getAllValues(k1) hand out the live
 * inner map or its values view, so changes made through them show up here.
 */
package com.dorrira.MyDroidLib.inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * @ClassName: DoubleKeyValueMap
 * @Description: a map keyed by two keys (K1,K2) to a value V
 * 
 * @param <K1>
 * @param <K2>
 * @param <V>
 *
 */
public class DoubleKeyValueMap<K1,K2,V> {
	
	private final ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>> k1_k2V_map = new ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>>();
	
	/**
	 * Null keys or values are dropped silently because ConcurrentHashMap holds no nulls. When two
	 * threads create the inner map for the same k1, putIfAbsent keeps the first one and the other
	 * thread writes its entry into it, so no pair is lost.
	 */
	public void put(K1 k1,K2 k2,V v){
		if(k1 == null || k2 == null || v == null){
			return;
		}

		if(k1_k2V_map.containsKey(k1)){
			final ConcurrentHashMap<K2, V> maybe_K2_V_map = k1_k2V_map.get(k1);
			if(maybe_K2_V_map != null){
				maybe_K2_V_map.put(k2, v);
			}else{
				ConcurrentHashMap<K2, V> k2V_map = new ConcurrentHashMap<K2, V>();
				k2V_map.put(k2, v);
				final ConcurrentHashMap<K2, V> existing = k1_k2V_map.putIfAbsent(k1, k2V_map);
				if(existing != null){
					existing.put(k2, v);
				}
			}
		}else{
			ConcurrentHashMap<K2, V> k2V_map = new ConcurrentHashMap<K2, V>();
			k2V_map.put(k2, v);
			final ConcurrentHashMap<K2, V> existing = k1_k2V_map.putIfAbsent(k1, k2V_map);
			if(existing != null){
				existing.put(k2, v);
			}
		}
	}

	//get the set of k1s
	public Set<K1> getFirstKeys(){
		return k1_k2V_map.keySet();
	}
	
	public ConcurrentHashMap<K2, V> get(K1 k1){
		return k1_k2V_map.get(k1);
	}
	
	public V get(K1 k1, K2 k2){
		final ConcurrentHashMap<K2, V> map = k1_k2V_map.get(k1);
		return map == null ? null : map.get(k2);
	}
	
	//return the list of values with k1
	public Collection<V> getAllValues(K1 k1){
		final ConcurrentHashMap<K2, V> map = k1_k2V_map.get(k1);
		return (map==null?null:map.values());
	}
	
	//get all the values of the map
	public Collection<V> getAllValues(){
		// Copies the values of every inner map into a new ArrayList, so the result is a snapshot
		// and does not follow later changes.
		Collection<V> values = null;
		final Set<K1> k1s = k1_k2V_map.keySet();
		if(k1s != null){
			values = new ArrayList<V>();
			
			for(K1 k1 : k1s){
				final Collection<V> vs = k1_k2V_map.get(k1).values();
				if(vs != null){
					values.addAll(vs);
				}
			}
		}
		return values;
	}
	
	public boolean containsKey(K1 k1,K2 k2){
		if(k1_k2V_map.containsKey(k1)){
			return k1_k2V_map.get(k1).containsKey(k2);
		}
		return false;
	}
	
	public boolean containsKey(K1 k1){
		return k1_k2V_map.containsKey(k1);
	}
		
	/**
	 * Counts pairs, not first keys: after put(a,x,1), put(a,y,2) and put(b,x,3) it returns 3.
	 */
	public int size(){
		if(k1_k2V_map.isEmpty()){
			return 0;
		}else{
			int count = 0;
			Collection<ConcurrentHashMap<K2, V>> k2Vs = k1_k2V_map.values();
			for(ConcurrentHashMap<K2, V> map : k2Vs){
				count+=map.size();
			}
			return count;
		}
	}
	
	public void remove(K1 k1){
		k1_k2V_map.remove(k1);
	}
	
	public void remove(K1 k1,K2 k2){
		final ConcurrentHashMap<K2, V> k2V_map = k1_k2V_map.get(k1);
		if(k2V_map != null){
			k2V_map.remove(k2);
		}
		// An inner map left empty is removed along with its first key, so after put(a,x,1),
		// remove(a,x) also drops a from getFirstKeys and containsKey(a).
		if(k2V_map == null || k2V_map.isEmpty()){
			k1_k2V_map.remove(k1);
		}
	}
	
	public void clear(){
		if(k1_k2V_map.size() > 0){
			// Inner maps are emptied first so that a caller still holding one from get(k1) also
			// sees it cleared.
			for(ConcurrentHashMap<K2, V> map : k1_k2V_map.values()){
				map.clear();
			}
			k1_k2V_map.clear();
		}
	}
}
