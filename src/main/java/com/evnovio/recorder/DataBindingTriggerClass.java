/*
 * An empty public class with no members or behavior of its own.
 */
package com.evnovio.recorder;

public class DataBindingTriggerClass {}
