package app.core;

/** A group of named values; equal when they hold the same ones. */
public class Item extends ValuePair {
}
