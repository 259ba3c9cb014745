package com.cydetra.product.audit.utils;

/**
 * The kinds of audited actions.
 */
public enum ActionType {
	CREATE, READ, UPDATE, DELETE
}
