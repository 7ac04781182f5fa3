package com.jaltaren.taonvzhuang.view;

/**
 * Which pulls a pull view answers: PULL_DOWN (the default) refreshes only; BOTH also loads more
 * when pulled up at the end.
 */
public enum RefreshMode {
	PULL_DOWN, BOTH
}
