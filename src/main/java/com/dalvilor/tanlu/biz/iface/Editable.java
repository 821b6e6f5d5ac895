/*
 * Declares one no-argument toggle; each call flips the list between its states.
 */
package com.dalvilor.tanlu.biz.iface;

/**
 * A page whose list can switch into and out of its edit (multi-select) state.
 */
public interface Editable {
	void changeEditState();
}
