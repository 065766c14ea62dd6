package com.dratelor.xunwei.net_alarm.util;

import java.util.ArrayList;
import java.util.List;

public class MergeUtil {
	
	/**
	 * 用接口去对比两个对象是否一样
	 * @param <T>
	 */
	public interface Equable<T> {
		boolean equal(T obj1, T obj2);
	}
	
	/**
	 * 合并两个列表, 并且去掉重复的值
	 * @param list1
	 * @param list2
	 * @param equable 用来对比对象是否相同
	 * @return 两个列表的并集
	 */
	public static <T> List<T> merge(List<T> list1, List<T> list2, Equable<T> equable) {
		// If one list is null or empty, the other is returned itself, not a copy. For example,
		// [a,b] merged with [b,c] gives [a,b,c]. Duplicates inside list1 are kept, and list2 items
		// are checked only against list1.
		List<T> mergelist;
		if (list1 == null || list1.size() <= 0) {
			mergelist = list2;
		} else if (list2 == null || list2.size() <= 0) {
			mergelist = list1;
		} else {
			mergelist = new ArrayList<T>(list1.size() + list2.size());
			mergelist.addAll(list1);
			for (int i = 0; i < list2.size(); i++) {
				T obj2 = list2.get(i);
				// 判断list2中的对象是否在list1中也存在
				if (!contains(list1, obj2, equable)) {
					mergelist.add(obj2);
				}
			}
		}
		return mergelist;
	}
	
	/**
	 * 判断列表中是否存在某个特定对象
	 * @param list 列表
	 * @param obj 对象
	 * @param equable 用来对比对象是否相同
	 * @return true 表示存在
	 */
	public static <T> boolean contains(List<T> list, T obj, Equable<T> equable) {
		// A null obj is never reported as found, even if the list holds null, so merge always
		// appends null items from list2.
		if (list == null || list.size() <= 0 || obj == null) {
			return false;
		}
		for (int i = 0; i < list.size(); i++) {
			T item = list.get(i);
			if (equable.equal(item, obj)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 返回列表1中剔除列表2元素之后的列表
	 * @param list1
	 * @param list2
	 * @param equable 用来对比对象是否相同
	 * @return 列表1中剔除列表2元素之后的列表
	 */
	public static <T> List<T> sub(List<T> list1, List<T> list2, Equable<T> equable) {
		// Returns null, not an empty list, when list1 is null or empty. Returns list1 itself when
		// list2 is null or empty.
		List<T> sublist;
		if (list1 == null || list1.size() <= 0) {
			sublist = null;
		} else if (list2 == null || list2.size() <= 0) {
			sublist = list1;
		} else {
			sublist = new ArrayList<T>(list1.size());
			for (int i = 0; i < list1.size(); i++) {
				T obj1 = list1.get(i);
				// 判断list1中的对象是否在list2中也存在
				if (!contains(list2, obj1, equable)) {
					sublist.add(obj1);
				}
			}
		}
		return sublist;
	}
}
