package net.mimefen.parameter;

/**
 * A parameter of an operation; a list of parameters moves on to its next entry.
 */
public interface ParameterInterface {

    /**
     * The default does nothing, so a parameter without following entries need not implement it.
     */
    default void nextParameter() {
    }
}
