package net.mimefen.system.file.filter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.system.file.FileHelper;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.NotFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;
import org.jetbrains.annotations.NotNull;

public class FileFilter {

    private enum Mode {
        INCLUDE, EXCLUDE
    }

    private final OrFileFilter includeOrFileFilter = new OrFileFilter();
    private final OrFileFilter excludeOrFileFilter = new OrFileFilter();
    /**
     * Accepts exactly the paths that no exclude rule accepts; only consulted when at least one
     * exclude rule exists, since an empty OR filter would reject everything and the negation would
     * then pass everything anyway.
     */
    private final NotFileFilter notFileFilter = new NotFileFilter(excludeOrFileFilter);

    /**
     * Initializes a new empty file filter.
     * An empty filter will match all paths.
     */
    public FileFilter() {
    }

    /**
     * Initializes a new file filter from several rules.
     *
     * @param fileFilterEntries the filter rules
     */
    public FileFilter(@NotNull FileFilterEntries fileFilterEntries) {
        // Include rules are added before exclude rules; the order does not change the result
        // because the two lists are evaluated separately.
        for (FileFilterRule fileFilterRule : fileFilterEntries.getInclude()) {
            addInclude(fileFilterRule.getType(), fileFilterRule.getPattern());
        }
        for (FileFilterRule fileFilterRule : fileFilterEntries.getExclude()) {
            addExclude(fileFilterRule.getType(), fileFilterRule.getPattern());
        }
    }

    /**
     * Initializes a new file filter with a single include rule.
     *
     * @param method the filter method
     * @param filter the filter
     * @return the initialized file filter instance
     */
    @NotNull
    public static FileFilter include(@NotNull FileFilterRuleType method, @NotNull String filter) {
        return new FileFilter().addInclude(method, filter);
    }

    /**
     * Adds a single include rule to the filter.
     *
     * @param method the filter method
     * @param pattern the filter
     * @return the initialized file filter instance
     */
    @NotNull
    public FileFilter addInclude(@NotNull FileFilterRuleType method, @NotNull String pattern) {
        return add(Mode.INCLUDE, method, pattern);
    }

    /**
     * Adds a single exclude rule to the filter.
     *
     * @param method the filter method
     * @param pattern the filter
     * @return the initialized file filter instance
     */
    @NotNull
    public FileFilter addExclude(@NotNull FileFilterRuleType method, @NotNull String pattern) {
        return add(Mode.EXCLUDE, method, pattern);
    }

    /**
     * Adds a new rule to the filter.
     *
     * @param mode      the filter mode
     * @param method    the filter method
     * @param pattern   the filter
     * @return          the initialized file filter instance
     */
    @NotNull
    private FileFilter add(Mode mode, @NotNull FileFilterRuleType method, @NotNull String pattern) {
        // Stays null for a rule type with no case above, and that null is then added to the OR
        // filter.
        IOFileFilter ioFileFilter = null;
        switch (method) {
            case SUFFIX:
                // A one-element OR around the suffix filter; the match is case-insensitive, so
                // "PDF" also matches "a.pdf".
                ioFileFilter = FileFilterUtils.or(
                        FileFilterUtils.suffixFileFilter(pattern, IOCase.INSENSITIVE)
                );
                break;
            case REGEX:
                // An invalid regular expression throws PatternSyntaxException here, so the failure
                // surfaces while adding the rule, not while matching.
                ioFileFilter = new RegExIOFileFilter(pattern, IOCase.INSENSITIVE);
                break;
            case GLOB:
                ioFileFilter = new GlobIOFileFilter(pattern);
                break;
            default:
                break;
        }
        if (mode.equals(Mode.INCLUDE)) {
            includeOrFileFilter.addFileFilter(ioFileFilter);
        }
        else {
            excludeOrFileFilter.addFileFilter(ioFileFilter);
        }
        return this;
    }

    /**
     * Filters a file list by this filter.
     *
     * @param files the file list to filter
     * @return the file list that matches the filter
     */
    @NotNull
    public List<File> matches(@NotNull List<File> files) {
        // Preserves the input order; an empty input list yields an empty list.
        List<File> matchingFiles = new ArrayList<>();
        for (File file : files) {
            if (matches(file)) {
                matchingFiles.add(file);
            }
        }
        return matchingFiles;
    }

    /**
     * Checks whether a file matches this filter.
     *
     * @param file the file to check
     * @return true, if the file matches this filter
     */
    public boolean matches(@NotNull File file) {
        try {
            // Rules are matched against the cleaned path, not the raw one, so patterns must be
            // written for the path as it looks after invalid characters are removed.
            String filePath = FileHelper.removeInvalidPathChars(file.getPath());
            // An empty include list means "include everything", so a filter with only exclude
            // rules still lets unmatched paths through.
            boolean matchInclude = includeOrFileFilter.getFileFilters().isEmpty() ||
                    includeOrFileFilter.accept(null, filePath);
            boolean matchExclude = excludeOrFileFilter.getFileFilters().isEmpty() ||
                    notFileFilter.accept(null, filePath);
            return matchInclude && matchExclude;
        }
        catch (IOException ex) {
            return false;
        }
    }
}
