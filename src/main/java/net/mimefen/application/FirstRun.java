package net.mimefen.application;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.directories.DirectoryName;
import net.mimefen.ws.rest.beans.file.FileBean;
import net.mimefen.ws.rest.beans.file.FileFactory;
import net.mimefen.ws.rest.beans.file.FileGroup;
import net.mimefen.ws.rest.beans.file.ThemeFileBean;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Migration for first run after an update
 */
public class FirstRun
{
    private static final Logger LOGGER = LoggerFactory.getLogger(FirstRun.class);
    private static final Pattern COMMENTS_PATTERN = Pattern.compile("(//.*?$)|(/\\*.*?\\*/)", Pattern.MULTILINE | Pattern.DOTALL);
    private final Configuration configuration;
    /**
     * Migration runs only while this marker exists; process deletes it afterwards.
     */
    private final File firstRunFileConfig;

    private FirstRun(@NotNull Configuration configuration)
    {
        this.configuration = configuration;
        this.firstRunFileConfig = new File(this.configuration.getDirectory(DirectoryName.CONFIG), ".firstrun");
    }

    /**
     * Creates migration instance and executes it
     *
     * @param configuration Current configuration
     */
    public static void check(@NotNull Configuration configuration)
    {
        FirstRun firstRun = new FirstRun(configuration);
        firstRun.process();
    }

    /**
     * Find comments
     * <p>
     * Check migration of themes
     *
     * @param text Text to check
     * @return Matched comments or empty list
     */
    @NotNull
    private List<String> findComments(@NotNull String text)
    {
        List<String> matches = new ArrayList<>();

        Matcher commentsMatcher = COMMENTS_PATTERN.matcher(text);
        while (commentsMatcher.find())
        {
            matches.add(commentsMatcher.group());
        }

        return matches;
    }

    /**
     * Fix comment links in theme files
     * <p>
     * Replaces a theme link comment by the content of the linked theme, or removes the theme file if no linked
     * theme exists.
     *
     * @param themeFileBean Theme to check
     * @throws IOException May be thrown on incorrect permissions
     */
    private void fixThemes(@NotNull ThemeFileBean themeFileBean) throws IOException
    {
        // Content must be loaded before isEmpty; an empty theme is neither rewritten nor deleted.
        themeFileBean.loadContent(configuration);

        if (themeFileBean.isEmpty())
        {
            return;
        }

        // Stays true unless some linked CSS file exists. The finally deletes the theme file even
        // when an exception is thrown.
        boolean deleteFile = true;
        File themeFile = themeFileBean.calcFileName(configuration);
        LOGGER.info("First run: Updating file '{}'", themeFile);
        try
        {
            String content = themeFileBean.getFileContent();

            List<String> matches = findComments(content);
            for (String match : matches)
            {
                if (match.contains("mimefen:theme"))
                {
                    String[] theme = org.apache.commons.lang3.StringUtils.split(match, ":");
                    if (theme.length >= 2)
                    {
                        String value = theme[1];
                        value = value.replaceAll("theme", "");
                        value = value.replaceAll("\\*/", "");
                        value = value.trim();

                        File file = new File(configuration.getDirectory(DirectoryName.WEBSERVICE), "css/" + value + ".css");
                        if (file.exists())
                        {
                            deleteFile = false;

                            // Replace link by theme content
                            themeFileBean.setFileContent(FileUtils.readFileToString(file, StandardCharsets.UTF_8));
                            // Each existing link replaces the whole content, so the last matching
                            // link wins.
                            themeFileBean.save(configuration);
                        }
                    }
                }
            }
        }
        finally
        {
            // No matching file found. Delete invalid entry
            if (deleteFile && themeFile.exists())
            {
                LOGGER.info("First run: Removing file '{}'", themeFile);
                FileUtils.deleteQuietly(themeFile);
            }
        }
    }

    /**
     * Execute migration
     * <p>
     * Run migration only if file '.firstrun' exists in config folder and delete file on finish.
     */
    protected void process()
    {
        try
        {
            if (firstRunFileConfig.exists())
            {
                LOGGER.info("First run file '{}' detected: Updating configuration settings", firstRunFileConfig);
                final FileBean fileBean = FileFactory.getInstance(FileGroup.THEME, "");
                if (fileBean instanceof ThemeFileBean)
                {
                    fixThemes((ThemeFileBean) fileBean);
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure is only logged. The finally still removes the marker, so migration is
            // attempted once per marker.
            LOGGER.error("", ex);
        }
        finally
        {
            FileUtils.deleteQuietly(firstRunFileConfig);
        }
    }
}
