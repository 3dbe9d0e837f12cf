// Stands in for REI's Display.
package me.shedaniel.rei.api.common.display;

/**
 * Empty here; REI's Display declares its inputs, outputs and category.
 */
public interface Display {}
