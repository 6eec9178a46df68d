/*
 * Collects running statistics for one server instance. Finished jobs arrive as billing entries in
 * a concurrent queue through add. Each update takes a snapshot of worker pool and queue use,
 * drains the queue into job totals, per-error counts and per-minute time frames, then drops frames
 * older than the retention window. The per-minute frames sit in a TreeMap keyed by epoch
 * milliseconds. fetchStatistic slices that map by date range and sums it into minute, hour, day,
 * month or year buckets. Each frame holds job totals, per-source-format totals and summed pool
 * samples, so averages come from dividing by the sample count.
 */
package net.mimefen.server;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.j256.simplejmx.common.JmxAttributeField;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.mimefen.billing.BillingEntry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores statistic information about a server instance and the executed jobs
 */
@Schema(
        name = "Admin_ServerState",
        description = "Stores statistic information about a server instance and the executed jobs"
)
public class ServerState {

    /**
     * Retention window in days for the per-minute frames; cleanUp removes every frame keyed before
     * midnight UTC this many days back.
     */
    private static final int MAX_COLLECT_DAYS = 30;
    private static final Logger LOGGER = LoggerFactory.getLogger(ServerState.class);
    /**
     * Granularity of stored frames: each drained entry's start time and both ends of a fetch range
     * are truncated to whole minutes, so stored keys are always minute starts.
     */
    private static final ChronoUnit DEFAULT_TIME_INTERVAL = ChronoUnit.MINUTES;
    /**
     * Filled by add and emptied by drainList; entries wait here until the next update.
     */
    private final ConcurrentLinkedQueue<BillingEntry> billingEntries = new ConcurrentLinkedQueue<>();
    @JsonProperty("jobs")
    private final Job job = new Job();
    @JsonProperty("instances")
    private final @NotNull
    Pool pool;
    /**
     * Null until the first update or setDateTime call.
     */
    private Instant lastUpdateDateTime;

    @JsonCreator
    ServerState(@JsonProperty("instances") @NotNull Pool pool) {
        this.pool = pool;
    }

    /**
     * The order matters: the pool is updated first so that frames built while draining record the
     * current pool and queue size, and the timestamp is then set to the time of this drain.
     * Returns this for chaining.
     */
    public @NotNull
    ServerState update(int poolActiveCount, int queueRemainingCapacity) {
        pool.updatePool(poolActiveCount, queueRemainingCapacity);
        drainList();
        setDateTime(Instant.now().toEpochMilli());
        return this;
    }

    /**
     * Only queues the entry; counters and frames change on the next update.
     */
    public void add(@NotNull BillingEntry billingEntry) {
        billingEntries.add(billingEntry);
    }

    /**
     * Returns a new map keyed by the epoch milliseconds of each aggregation bucket start, each
     * frame being the sum of the stored minute frames that fall into it. A runtime failure is
     * logged and whatever was built so far is returned, which is an empty map if the failure comes
     * before the loop.
     */
    public TreeMap<Long, TimeFrame> fetchStatistic(Instant startDate, Instant endDate, DataSource dataSource,
                                                   Aggregation aggregation) {

        TreeMap<Long, TimeFrame> result = new TreeMap<>();

        try {

            // Truncating both ends makes the inclusive range cover whole minutes: an end of
            // 10:42:30 becomes 10:42:00, which still matches the frame keyed 10:42.
            startDate = startDate.truncatedTo(DEFAULT_TIME_INTERVAL);
            endDate = endDate.truncatedTo(DEFAULT_TIME_INTERVAL);

            // TreeMap.subMap throws IllegalArgumentException when the start lies after the end;
            // the first catch below handles that case.
            final NavigableMap<Long, TimeFrame> filteredMap = getJob().aggregation.subMap(
                    startDate.toEpochMilli(), true, endDate.toEpochMilli(), true);

            for (Map.Entry<Long, ServerState.TimeFrame> entry : filteredMap.entrySet()) {
                // Re-buckets each minute key; with HOUR, frames at 10:05 and 10:40 both map to
                // 10:00 and TimeFrame.add sums them into a single entry.
                final Instant instant = Aggregation.truncateTo(Instant.ofEpochMilli(entry.getKey()), aggregation);
                TimeFrame.add(result, instant, entry.getValue());
            }

            return result;
        } catch (IllegalArgumentException ex) {
            LOGGER.error("Invalid date range", ex);
        } catch (RuntimeException ex) {
            LOGGER.error("", ex);
        }

        return result;
    }

    /**
     * Deletes all timeframe entries older than MAX_COLLECT_DAYS days.
     */
    public void cleanUp() {
        // Example: at 15:00 UTC on some day the cut-off is 00:00 UTC thirty days earlier; a frame
        // at that midnight is kept, one at 23:59 the evening before is removed.
        final Instant cleanDate = Instant.now().minus(MAX_COLLECT_DAYS, ChronoUnit.DAYS).truncatedTo(ChronoUnit.DAYS);

        // Half-open range from epoch zero up to the cut-off; clearing this view deletes the same
        // keys from the backing aggregation map.
        final NavigableMap<Long, TimeFrame> filteredMap = getJob().aggregation.subMap(
                0L, true, cleanDate.toEpochMilli(), false);

        if (filteredMap.entrySet().size() <= 0) {
            return;
        }

        long startSize = getJob().aggregation.size();
        long toDelete = filteredMap.entrySet().size();

        filteredMap.clear();

        long endSize = getJob().aggregation.size();
    }

    /**
     * Moves queued billing entries into the job counters and minute frames, then prunes old
     * frames. It is called from update after the pool snapshot, so the pool values copied into
     * frames are current.
     */
    void drainList() {
        BillingEntry billingEntry;

        //Guard against endless write on concurrent stream
        int count = 0;
        // The size is read once, so entries added while draining stay queued for the next call;
        // the loop ends on an empty queue, on reaching this count, or when poll returns null.
        final int maxEntries = billingEntries.size();

        do {
            if (billingEntries.isEmpty() || count >= maxEntries) {
                billingEntry = null;
            } else {
                count++;
                billingEntry = billingEntries.poll();
                if (billingEntry != null) {
                    job.total++;
                    job.lastJobId = billingEntry.getJobID();
                    job.executionTime += billingEntry.getRunTimeMS();
                    // Entries without a start date still count toward the totals and the success
                    // or error counts, but they add no time frame.
                    if (billingEntry.getStartDate() != null) {
                        final Instant instant = billingEntry.getStartDate().toInstant()
                                .truncatedTo(DEFAULT_TIME_INTERVAL);
                        final TimeFrame timeFrame = TimeFrame.create(billingEntry);
                        // Each entry adds one pool sample, count 1 with the current pool and queue
                        // size, so in a summed bucket poolSize divided by count is the average
                        // pool size. Example: two jobs in one minute seen with pool sizes 3 and 5
                        // give poolSize 8, count 2, average 4.
                        timeFrame.poolEntry.count = 1;
                        timeFrame.poolEntry.poolSize = pool.poolSize;
                        timeFrame.poolEntry.queueSize = pool.queueSize;
                        TimeFrame.add(job.aggregation, instant, timeFrame);
                    }
                    // Each drained entry raises exactly one of successful and error, and only the
                    // error branch records the error details.
                    if (billingEntry.getWorkerResult().isSuccess()) {
                        job.successful++;
                    } else {
                        job.error++;
                        job.addError(billingEntry.getWorkerResult().getError());
                    }
                }
            }
        } while (billingEntry != null);

        // Pruning runs on every drain, even when no entry was taken.
        cleanUp();
    }

    /**
     * @return The UTC date time of the last statistic update
     */
    @JsonGetter("lastUpdate")
    @Schema(description = "UTC datetime of last update", accessMode = Schema.AccessMode.READ_ONLY)
    public long getDateTime() {
        // Before any update, the current time is reported in place of a stored one.
        return lastUpdateDateTime == null ? Instant.now().toEpochMilli() : lastUpdateDateTime.toEpochMilli();
    }

    /**
     * Used both by update and by Jackson when reading lastUpdate back.
     */
    @JsonSetter("lastUpdate")
    public void setDateTime(long dateTime) {
        this.lastUpdateDateTime = Instant.ofEpochMilli(dateTime);
    }

    /**
     * @return The worker pool statistic instance
     */
    public @NotNull
    Pool getPool() {
        return pool;
    }

    /**
     * @return The executed jobs statistic instance
     */
    public @NotNull
    Job getJob() {
        return job;
    }

    /**
     * Valid data source type for statistic data
     */
    @Schema(
            name = "Admin_DataSourceServerState",
            enumAsRef = true,
            defaultValue = "realtime"
    )
    public enum DataSource {
        /**
         * Real time data source
         */
        @JsonProperty("realtime")
        REALTIME,
        /**
         * Persistent server data source
         */
        @JsonProperty("persistent")
        PERSISTENT;

        /**
         * Matches the constant name case-insensitively by upper-casing; null gives null, and an
         * unknown name throws IllegalArgumentException from valueOf.
         */
        public static @Nullable
        DataSource fromString(@Nullable String dataSource) throws IllegalArgumentException {
            return dataSource == null ? null : DataSource.valueOf(dataSource.toUpperCase());
        }

        /**
         * The lower-cased name, the same text as the JSON name.
         */
        public String value() {
            return name().toLowerCase();
        }
    }

    /**
     * Valid aggregation duration for statistic related API calls
     */
    @Schema(
            name = "Admin_AggregationServerState",
            enumAsRef = true,
            defaultValue = "hour"
    )
    public enum Aggregation {
        /**
         * Minute based aggregation
         */
        @JsonProperty("minute")
        MINUTE(ChronoUnit.MINUTES),
        /**
         * Hour based aggregation
         */
        @JsonProperty("hour")
        HOUR(ChronoUnit.HOURS),
        /**
         * Day based aggregation
         */
        @JsonProperty("day")
        DAY(ChronoUnit.DAYS),
        /**
         * Month based aggregation
         */
        @JsonProperty("month")
        MONTH(ChronoUnit.MONTHS),
        /**
         * Year based aggregation
         */
        @JsonProperty("year")
        YEAR(ChronoUnit.YEARS);

        /**
         * Truncation unit for MINUTE, HOUR and DAY; truncateTo handles MONTH and YEAR without it.
         */
        private final ChronoUnit aggregation;

        Aggregation(ChronoUnit aggregation) {
            this.aggregation = aggregation;
        }

        /**
         * Instant.truncatedTo accepts no unit longer than a day and throws for months and years,
         * so those two cases go through a UTC LocalDateTime. Example: the 17th of a month at 08:30
         * UTC becomes the 1st of that month at 00:00 UTC for MONTH, and the first of January at
         * 00:00 UTC for YEAR.
         */
        public static Instant truncateTo(@NotNull Instant instant, Aggregation aggregation) {
            // A null aggregation throws NullPointerException here, which fetchStatistic catches
            // and logs.
            switch (aggregation) {
                case MINUTE:
                case HOUR:
                case DAY:
                    return instant.truncatedTo(aggregation.aggregation);
                case MONTH: {
                    LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, ZoneOffset.UTC);
                    localDateTime = localDateTime.with(TemporalAdjusters.firstDayOfMonth()).truncatedTo(ChronoUnit.DAYS);
                    return localDateTime.toInstant(ZoneOffset.UTC);
                }
                case YEAR: {
                    LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, ZoneOffset.UTC);
                    localDateTime = localDateTime.with(TemporalAdjusters.firstDayOfYear())
                            .with(TemporalAdjusters.firstDayOfMonth()).truncatedTo(ChronoUnit.DAYS);
                    return localDateTime.toInstant(ZoneOffset.UTC);
                }
                default:
                    return instant;
            }
        }

        /**
         * Same rules as DataSource.fromString: null gives null, and an unknown name throws
         * IllegalArgumentException.
         */
        public static @Nullable
        Aggregation fromString(@Nullable String aggregation) throws IllegalArgumentException {
            return aggregation == null ? null : Aggregation.valueOf(aggregation.toUpperCase());
        }

        public String value() {
            return name().toLowerCase();
        }
    }

    /**
     * Stores statistic data about an occurrence of an error
     */
    @Schema(
            name = "Admin_ErrorCountServerState",
            description = "Stores statistic information about the number of occurred errors"
    )
    static class ErrorCount {
        @JsonProperty("description")
        String description;

        @JsonProperty("code")
        int code;

        /**
         * Starts at 1 so that the instance created for a first occurrence already counts it.
         */
        @JsonProperty("count")
        @Schema(defaultValue = "1")
        int count = 1;

        @JsonCreator
        ErrorCount() {
        }

        ErrorCount(@NotNull net.mimefen.result.Error error) {
            this.code = error.getCode();
            this.description = error.getMessage();
        }
    }

    /**
     * Statistics for executed job related data
     */
    @Schema(
            name = "Admin_JobServerState",
            description = "Stores statistic information about the executed jobs."
    )
    public static class Job {
        /**
         * Keyed by the error itself, so occurrences are grouped by that type's equals and
         * hashCode; serialized as errorDetails.
         */
        @JsonProperty("errorDetails")
        private final Map<net.mimefen.result.Error, ErrorCount> errorCountMap = new HashMap<>();

        /**
         * Per-minute frames keyed by the epoch milliseconds of the minute start; kept out of JSON
         * and read through fetchStatistic and pruned by cleanUp.
         */
        @JsonIgnore
        public TreeMap<Long, TimeFrame> aggregation = new TreeMap<>();

        /**
         * Stays -1 until the first entry is drained.
         */
        @JmxAttributeField(description = "Last job id")
        @JsonProperty("lastJobId")
        @Schema(defaultValue = "-1")
        int lastJobId = -1;

        @JmxAttributeField(description = "Total number of executed jobs")
        @JsonProperty("numberOfJobs")
        int total = 0;

        @JmxAttributeField(description = "Number of valid job executions")
        @JsonProperty("numberOfSuccessfulJobs")
        int successful = 0;

        @JmxAttributeField(description = "Number of job executions with errors")
        @JsonProperty("numberOfErrorJobs")
        int error = 0;


        /**
         * Sum of the run times of every drained entry, in milliseconds.
         */
        @JmxAttributeField(description = "Execution time in milliseconds")
        @JsonProperty("executionTimeMs")
        long executionTime = 0;

        @JsonCreator
        public Job() {
        }

        public int getLastJobId() {
            return lastJobId;
        }

        public int getTotal() {
            return total;
        }

        public int getSuccessful() {
            return successful;
        }

        public int getError() {
            return error;
        }

        /**
         * A first occurrence stores a new ErrorCount with count 1; later ones raise the stored
         * count in place.
         */
        void addError(@NotNull net.mimefen.result.Error error) {
            ErrorCount count = errorCountMap.get(error);
            if (count == null) {
                count = new ErrorCount(error);
            } else {
                count.count++;
            }
            errorCountMap.put(error, count);
        }

        @TestOnly
        @Nullable
        ErrorCount findError(net.mimefen.result.Error error) {
            return errorCountMap.get(error);
        }
    }

    /**
     * Stores statistic data about server instances
     */
    @Schema(
            name = "Admin_PoolServerState",
            description = "Stores statistic information about the instances"
    )
    public static class Pool {
        @JmxAttributeField(description = "Maximum allowed pool size")
        @JsonProperty("maxPoolSize")
        int maxPoolSize;

        @JmxAttributeField(description = "Maximum allowed queue size")
        @JsonProperty("maxQueueSize")
        int maxQueueSize;

        /**
         * High-water marks that updatePool raises and never lowers.
         */
        @JmxAttributeField(description = "Maximum used queue size")
        @JsonProperty("maxUsedQueueSize")
        int maxUsedQueueSize;

        @JmxAttributeField(description = "Maximum used pool size")
        @JsonProperty("maxUsedPoolSize")
        int maxUsedPoolSize;

        @JmxAttributeField(description = "Current number of queue entries")
        @JsonProperty("queueSize")
        int queueSize;

        @JmxAttributeField(description = "Current number of pool entries")
        @JsonProperty("poolSize")
        int poolSize;

        /**
         * Only the configured maximums come from the constructor; current and peak values start at
         * zero until updatePool fills them.
         */
        @JsonCreator
        Pool(@JsonProperty("maxPoolSize") int maxPoolSize,
             @JsonProperty("maxQueueSize") int maxQueueSize) {
            this.maxPoolSize = maxPoolSize;
            this.maxQueueSize = maxQueueSize;
        }

        public int getMaxPoolSize() {
            return maxPoolSize;
        }

        public int getMaxQueueSize() {
            return maxQueueSize;
        }

        public int getMaxUsedQueueSize() {
            return maxUsedQueueSize;
        }

        public int getMaxUsedPoolSize() {
            return maxUsedPoolSize;
        }

        public int getQueueSize() {
            return queueSize;
        }

        public int getPoolSize() {
            return poolSize;
        }

        /**
         * The queue length is derived from the remaining capacity: with maxQueueSize 100 and 97
         * slots free, queueSize becomes 3.
         */
        void updatePool(int activeThreads, int queueRemainingCapacity) {

            poolSize = activeThreads;
            queueSize = maxQueueSize - queueRemainingCapacity;

            if (poolSize > maxUsedPoolSize) {
                maxUsedPoolSize = poolSize;
            }

            if (queueSize > maxUsedQueueSize) {
                maxUsedQueueSize = queueSize;
            }
        }
    }

    /**
     * Stores statistic information about job and server aggregation
     */
    @Schema(
            name = "Admin_TimeFrameServerState"
    )
    @JsonPropertyOrder(value = {"executionTimeMs", "numberOfJobs", "numberOfErrors", "formats"})
    public static class TimeFrame {
        // Summed pool samples; drainList sets one sample per job.
        @JsonProperty("instances")
        PoolEntry poolEntry = new PoolEntry();

        // Totals over all formats, serialized through the getters below rather than as a nested
        // object.
        TimeEntry timeEntry = new TimeEntry();

        // Totals per source format, keyed by BillingEntry.getSourceFormat.
        @JsonProperty("formats")
        HashMap<String, TimeEntry> formats = new HashMap<>();

        private TimeFrame() {
        }

        // Builds a frame for a single job, with the overall totals and one matching per-format
        // entry; pool values stay zero for the caller to fill.
        public static @NotNull
        TimeFrame create(@NotNull BillingEntry billingEntry) {
            final TimeFrame timeFrame = new TimeFrame();

            timeFrame.timeEntry.executionTime = billingEntry.getRunTimeMS();
            timeFrame.timeEntry.numberOfJobs = 1;

            final boolean isError = billingEntry.getWorkerResult().isError();

            timeFrame.timeEntry.numberOfErrors = isError ? 1 : 0;

            final TimeEntry timeEntry = new TimeEntry();

            timeEntry.executionTime = billingEntry.getRunTimeMS();
            timeEntry.numberOfJobs = 1;
            timeEntry.numberOfErrors = isError ? 1 : 0;

            timeFrame.formats.put(billingEntry.getSourceFormat(), timeEntry);

            return timeFrame;
        }

        // Adds every value of the given frame into the frame stored under the key's epoch
        // milliseconds, creating an empty one first; the added frame is only read. It serves both
        // the minute map and the coarser fetchStatistic result.
        public static void add(@NotNull Map<Long, ServerState.TimeFrame> list, @NotNull Instant instantKey,
                               @NotNull TimeFrame timeFrameToAdd) {
            TimeFrame timeFrame = list.get(instantKey.toEpochMilli());
            if (timeFrame == null) {
                timeFrame = new TimeFrame();
                list.put(instantKey.toEpochMilli(), timeFrame);
            }

            timeFrame.timeEntry.executionTime += timeFrameToAdd.timeEntry.executionTime;
            timeFrame.timeEntry.numberOfJobs += timeFrameToAdd.timeEntry.numberOfJobs;
            timeFrame.timeEntry.numberOfErrors += timeFrameToAdd.timeEntry.numberOfErrors;

            timeFrame.poolEntry.count += timeFrameToAdd.poolEntry.count;
            timeFrame.poolEntry.poolSize += timeFrameToAdd.poolEntry.poolSize;
            timeFrame.poolEntry.queueSize += timeFrameToAdd.poolEntry.queueSize;

            // A format missing from the target gets a zeroed entry before summing, so the target
            // ends with the union of both format sets.
            for (Map.Entry<String, TimeEntry> entry : timeFrameToAdd.formats.entrySet()) {
                TimeEntry timeEntry = timeFrame.formats.get(entry.getKey());

                if (timeEntry == null) {
                    timeEntry = new TimeEntry();
                    timeFrame.formats.put(entry.getKey(), timeEntry);
                }

                timeEntry.executionTime += entry.getValue().executionTime;
                timeEntry.numberOfJobs += entry.getValue().numberOfJobs;
                timeEntry.numberOfErrors += entry.getValue().numberOfErrors;
            }
        }

        @JsonProperty("executionTimeMs")
        public long getExecutionTime() {
            return timeEntry.executionTime;
        }

        @JsonProperty("numberOfJobs")
        public long getNumberOfJobs() {
            return timeEntry.numberOfJobs;
        }

        @JsonProperty("numberOfErrors")
        public long getNumberOfErrors() {
            return timeEntry.numberOfErrors;
        }
    }

    /**
     * Stores statistic information about job and server aggregation per format
     */
    @Schema(
            name = "Admin_TimeEntryServerState"
    )
    private static class TimeEntry {
        @JsonProperty("executionTimeMs")
        long executionTime = 0L;

        @JsonProperty("numberOfJobs")
        long numberOfJobs = 0L;

        @JsonProperty("numberOfErrors")
        long numberOfErrors = 0L;
    }

    /**
     * Aggregates instance pool sizes and queue sizes
     */
    @Schema(
            name = "Admin_PoolEntryServerState"
    )
    private static class PoolEntry {
        /**
         * Number of pool samples summed into poolSize and queueSize, the divisor for averages.
         */
        @JsonProperty("count")
        int count = 0;

        @JsonProperty("poolSize")
        int poolSize = 0;

        @JsonProperty("queueSize")
        int queueSize = 0;
    }

}
