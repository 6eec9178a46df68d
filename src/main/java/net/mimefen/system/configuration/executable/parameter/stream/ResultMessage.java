package net.mimefen.system.configuration.executable.parameter.stream;

import net.mimefen.result.Error;

import org.jetbrains.annotations.NotNull;

/**
 * A message an external program writes, given as a regular expression, and the error it stands for. Implemented
 * by enumerations that a {@link ResultMatcher} walks through.
 */
public interface ResultMessage {

    /**
     * @return the regular expression that finds the message in the stream content
     */
    @NotNull
    String getRegexPattern();

    /**
     * @return the error reported when the message is found
     */
    @NotNull
    Error getError();
}
