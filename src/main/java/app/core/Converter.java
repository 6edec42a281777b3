package app.core;

/**
 * Converts a value of one type into a value of another.
 */
interface Converter<P, Q>
{

    /**
     * Maps one input to one output; the interface sets no rule for null.
     */
    public Q convert( P x );

}
