package unnamed;

// Converts a value of type D into a value of type R
public interface Transformer<D, R> {

    /**
     * The interface sets no rule on null input or output; implementations decide.
     */
    R transform(D input);

}
