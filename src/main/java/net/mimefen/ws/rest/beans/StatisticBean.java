package net.mimefen.ws.rest.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.mimefen.result.Result;
import net.mimefen.server.Server;
import net.mimefen.server.ServerState;
import net.mimefen.server.ServerType;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.ws.rest.exception.WebserviceException;

import org.jetbrains.annotations.NotNull;

/**
 * Contains the statistic data of the webservices requested by the user.
 */
@Schema(name = "Admin_Statistic")
public class StatisticBean {

    private final Configuration configuration;

    @JsonProperty("data")
    private final Map<ServerType, TreeMap<Long, ServerState.TimeFrame>> data = new HashMap<>();

    /**
     * A statistic bean which was fetched from business layer, to
     * get the last 30 days. The bean will contain the information
     * over all server types.
     *
     * @param configuration the server configuration
     * @return a filled statistic bean, with all server information
     */
    public static StatisticBean support(@NotNull Configuration configuration) {
        // Always returns the bean, even when no statistic could be fetched.
        StatisticBean statisticBean = new StatisticBean(configuration);
        try {
            List<ServerType> serverTypes = Arrays.asList(ServerType.values());
            // Covers the last 30 days up to now, aggregated per hour, for every server type.
            Instant startDate = Instant.now().minus(30, ChronoUnit.DAYS);
            Instant endDate = Instant.now();
            statisticBean.fetchStatistic(
                    ServerState.DataSource.REALTIME,
                    ServerState.Aggregation.HOUR,
                    serverTypes,
                    startDate,
                    endDate);
        } catch (DateTimeParseException e) {
            // ignore, we can only return an empty data map
        }
        return statisticBean;
    }

    public StatisticBean(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Fetched the server state statistic data from a particular data source, between the start and end date.
     *
     * @param dataSource   the data source from where the information is fetched
     * @param aggregation  the aggregation interval
     * @param webservices  the webservices, for which the information will be fetched
     * @param startDate    the start date
     * @param endDate      the end date
     */
    public void fetchStatistic(@NotNull ServerState.DataSource dataSource,
                               @NotNull ServerState.Aggregation aggregation,
                               @NotNull List<ServerType> webservices,
                               @NotNull Instant startDate,
                               @NotNull Instant endDate) throws WebserviceException {
        // Fails on the first null or unknown type, so entries for earlier types stay in the map. A
        // repeated type replaces its earlier entry.
        for (ServerType webservice : webservices) {
            if (webservice == null) {
                throw new WebserviceException(Result.build(net.mimefen.result.Error.INTERNAL_ERROR)
                        .addMessage("Invalid webservice name provided"));
            }
            Server server = configuration
                    .getApplicationServerManager()
                    .getServer(webservice);
            if (server == null) {
                throw new WebserviceException(Result.build(net.mimefen.result.Error.INTERNAL_ERROR)
                        .addMessage("Invalid webservice name"));
            }
            ServerState serverState = server.getServerStatus();
            try {
                // Each server type keys one time series, with its time frames ordered by their
                // long key.
                data.put(webservice, serverState.fetchStatistic(startDate, endDate, dataSource, aggregation));
            } catch (DateTimeParseException e) {
                throw new WebserviceException(Result.build(net.mimefen.result.Error.INTERNAL_ERROR, e)
                        .addMessage("Invalid date value"));
            }
        }
    }

}
