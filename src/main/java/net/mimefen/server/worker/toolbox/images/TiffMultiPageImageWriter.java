package net.mimefen.server.worker.toolbox.images;

import com.twelvemonkeys.image.DiffusionDither;
import com.twelvemonkeys.image.MonochromeColorModel;
import com.twelvemonkeys.imageio.plugins.tiff.TIFFStreamMetadata;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.imageio.IIOImage;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.FileImageOutputStream;

import net.mimefen.result.Result;
import net.mimefen.system.image.FloydSteinbergDither;
import net.mimefen.system.image.GrayScale;

import org.apache.commons.lang3.time.StopWatch;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class multiplexes a TIFF image export by using {@link ExecutorService}s, because
 * dithering and writing the images to the file are time consuming.
 * <p>
 * Dithering (e.g. with {@link FloydSteinbergDither}) runs in a thread pool, while a single thread writes
 * the pages to the TIFF file in page order. After both are done, a result is submitted.
 */
public class TiffMultiPageImageWriter implements AutoCloseable {

    /**
     * The dither queue holds at most two waiting tasks.
     */
    private static final int QUEUE_SIZE = 2;
    private static final int THREAD_POOL_SIZE = 2;

    private final static Logger LOGGER = LoggerFactory.getLogger(TiffMultiPageImageWriter.class);

    /**
     * Counts down page by page to signal that all pages are done
     * and saving procedure needs to finish
     */
    private final CountDownLatch doneSignal;
    /**
     * A thread for saving the buffered image into the file
     */
    private final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();

    /**
     * A blocking queue to spread the pages that need to be dithered over multiple threads
     */
    private final LinkedBlockingDeque<Runnable> ditherBlockingQueue = new LinkedBlockingDeque<>(QUEUE_SIZE);
    /**
     * Semaphore limiting the number of pages in progress
     * 2 -> buffer images
     * 2 -> (one per dither thread with page resize)
     */
    private final Semaphore lock = new Semaphore(2 * QUEUE_SIZE);
    /**
     * Thread pool dithering the pages besides of saving.
     */
    private final ExecutorService ditherExecutor = new ThreadPoolExecutor(THREAD_POOL_SIZE, THREAD_POOL_SIZE,
            0L, TimeUnit.MILLISECONDS,
            ditherBlockingQueue);
    private final FileImageOutputStream fileImageOutputStream;
    private final ImageWriter imageWriter;
    private final ImageWriteParam imageWriteParam;
    private final List<Future<Boolean>> futures = new ArrayList<>();
    private final ImageSaver[] imageSavers;
    private StopWatch stopWatch;

    /**
     * <p>
     * Constructor for TiffMultiPageImageWriter.
     * </p>
     *
     * @param numberOfPages a int
     * @param outputFile    a {@link java.io.File} object
     * @param imageWriter   a {@link javax.imageio.ImageWriter} object
     * @throws java.io.IOException if any.
     */
    public TiffMultiPageImageWriter(int numberOfPages, @NotNull File outputFile,
                                    @NotNull ImageWriter imageWriter, @NotNull ImageWriteParam imageWriteParam)
            throws IOException {
        // The latch expects exactly numberOfPages count-downs, so every page index must be either
        // added or skipped, or save() blocks forever.
        this.doneSignal = new CountDownLatch(numberOfPages);
        if (LOGGER.isDebugEnabled()) {
            stopWatch = StopWatch.createStarted();
        }
        this.imageWriter = imageWriter;
        this.imageWriteParam = imageWriteParam;
        fileImageOutputStream = new FileImageOutputStream(outputFile);
        this.imageWriter.setOutput(fileImageOutputStream);
        // The write sequence must be prepared before any ImageSaver can call writeToSequence.
        this.imageWriter.prepareWriteSequence(new TIFFStreamMetadata());
        imageSavers = new ImageSaver[numberOfPages];
        // One saver per page is queued on the single save thread in page order; each waits for its
        // own page, so pages go to the file in index order even when dithering finishes out of
        // order.
        for (int i = 0; i < numberOfPages; i++) {
            imageSavers[i] = new ImageSaver();
            this.futures.add(saveExecutor.submit(imageSavers[i]));
        }
    }

    /**
     * <p>ditherImageWithFloydSteinberg.</p>
     *
     * @param imageRgb                   a {@link java.awt.image.BufferedImage} object
     * @param applyGrayScale             a boolean
     * @param useDynamicDiffusionDither  a boolean
     * @return a {@link java.awt.image.BufferedImage} object
     */
    public static BufferedImage ditherImageWithFloydSteinberg(BufferedImage imageRgb,
                                                              boolean applyGrayScale,
                                                              boolean useDynamicDiffusionDither) throws IOException {
        return useDynamicDiffusionDither ? ditherDynamic(imageRgb, applyGrayScale) :
                ditherStatic(imageRgb, applyGrayScale);
    }

    /**
     * <p>ditherStatic.</p>
     *
     * @param imageRgb       a {@link java.awt.image.BufferedImage} object
     * @param applyGrayScale a boolean
     * @return a {@link java.awt.image.BufferedImage} object
     */
    private static BufferedImage ditherStatic(BufferedImage imageRgb, boolean applyGrayScale) throws IOException {
        if (applyGrayScale) {
            GrayScale.avg(imageRgb);
        }
        final FloydSteinbergDither ditherFilter = new FloydSteinbergDither();
        return ditherFilter.filter(imageRgb);
    }

    /**
     * <p>ditherDynamic.</p>
     *
     * @param imageRgb       a {@link java.awt.image.BufferedImage} object
     * @param applyGrayScale a boolean
     * @return a {@link java.awt.image.BufferedImage} object
     */
    private static BufferedImage ditherDynamic(BufferedImage imageRgb, boolean applyGrayScale) {
        if (applyGrayScale) {
            GrayScale.avg(imageRgb);
        }
        final DiffusionDither diffusionDither = new DiffusionDither();
        // The target is a one-bit binary image with a monochrome color model, so the result holds
        // black and white only.
        BufferedImage bufferedImage = new BufferedImage(
                imageRgb.getWidth(),
                imageRgb.getHeight(),
                BufferedImage.TYPE_BYTE_BINARY,
                MonochromeColorModel.getInstance());

        return diffusionDither.filter(imageRgb, bufferedImage);
    }

    /**
     * blocks the thread and waits for an entry from {@link TiffMultiPageImageWriter#lock}
     */
    public void awaitNextFreeEntry() {
        // An interrupt is swallowed and the method returns without a permit, so the page then goes
        // ahead without one.
        try {
            lock.acquire();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * calls the doneSignal count down and the execution of {@link TiffMultiPageImageWriter#imageSavers}
     * with null parameter
     *
     * @param pageIndex a int
     */
    public void skipPage(int pageIndex) {
        // The latch is counted down here and again in ImageSaver.call for the same page, so
        // skipped pages count twice against the latch.
        doneSignal.countDown();
        // A null image still releases the waiting saver, which then writes nothing and keeps the
        // order of later pages.
        imageSavers[pageIndex].start(null);
    }

    /**
     * for all not-dither formats
     *
     * @param bufferedImage a {@link java.awt.image.BufferedImage} object
     * @param pageIndex a int
     * @param metadata a {@link javax.imageio.metadata.IIOMetadata} object
     * @return a {@link java.awt.image.BufferedImage} object
     */
    public BufferedImage add(BufferedImage bufferedImage, int pageIndex, IIOMetadata metadata) {
        // Only hands the image to the page's saver; the write happens later on the save thread.
        imageSavers[pageIndex].start(new IIOImage(bufferedImage, null, metadata));
        return bufferedImage;
    }

    /**
     * enables the population of TIFF pages with multiple threads
     *
     * @param bufferedImage a {@link java.awt.image.BufferedImage} object -> page, how it looks like into the original PDF
     * @param pageIndex a int
     * @param metadata a {@link javax.imageio.metadata.IIOMetadata} object
     * @param applyGrayScale a boolean
     * @param useDynamicDiffusionDither a boolean
     * @return a {@link java.awt.image.BufferedImage} object
     */
    public BufferedImage addWithDithering(BufferedImage bufferedImage, int pageIndex, IIOMetadata metadata,
                                          boolean applyGrayScale,
                                          boolean useDynamicDiffusionDither) {
        // The Future is discarded, so a dither failure is visible only through ImageDither's
        // return value; the caller gets the undithered input back.
        ditherExecutor.submit(new ImageDither(bufferedImage, pageIndex, metadata, applyGrayScale,
                useDynamicDiffusionDither));
        return bufferedImage;
    }

    /**
     * can be used from client code if they experience an error
     */
    public void abort() {
        ditherExecutor.shutdownNow();
        saveExecutor.shutdownNow();
        close();
    }

    /**
     * Waits for all images to be ready and do the final calculation.
     * Needs to be called to create a valid TIFF document
     *
     * @return a {@link net.mimefen.result.Result} object
     */
    public Result save() {
        Result result = Result.SUCCESS;
        try {
            // Waits until every page has been counted down, then checks each save result in page
            // order.
            doneSignal.await();

            for (Future<Boolean> future : futures) {
                if (!future.get()) {
                    result = Result.build(net.mimefen.result.Error.TOOLBOX_IMAGE_UNABLE_TO_SAVE_IO_ERROR);
                    break;
                }
            }
            if (result.isSuccess()) {
                // The sequence is ended only when every page was written; otherwise the file is
                // left without it.
                imageWriter.endWriteSequence();
            }

            // Executors are shut down here, but the stream is not closed; the caller must still
            // call close().
            ditherExecutor.shutdownNow();
            saveExecutor.shutdownNow();
            if (LOGGER.isDebugEnabled() && stopWatch != null) {
                LOGGER.debug("   Multi page TIFF image write time: {} ms", stopWatch.getTime());
            }
            return result;

        } catch (IOException | InterruptedException | ExecutionException ex) {
            return Result.build(net.mimefen.result.Error.TOOLBOX_IMAGE_UNABLE_TO_SAVE_IO_ERROR, ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() {
        try {
            if (fileImageOutputStream != null) {
                this.fileImageOutputStream.close();
            }
        } catch (IOException e) {
            //ignore
        } finally {
            if (LOGGER.isDebugEnabled() && stopWatch != null) {
                stopWatch.stop();
            }
        }
    }

    /**
     * Callable that dithers a page image and hands it over to its {@link ImageSaver}
     */
    class ImageDither implements Callable<Boolean> {
        private final BufferedImage imageRgb;
        private final IIOMetadata metadata;
        private final boolean applyGrayScale;
        private final int pageIndex;
        private final boolean useDynamicDiffusionDither;

        ImageDither(BufferedImage imageRgb, int pageIndex, IIOMetadata metadata, boolean applyGrayScale,
                    boolean useDynamicDiffusionDither) {
            this.pageIndex = pageIndex;
            this.imageRgb = imageRgb;
            this.metadata = metadata;
            this.applyGrayScale = applyGrayScale;
            this.useDynamicDiffusionDither = useDynamicDiffusionDither;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Boolean call() {
            try {
                final BufferedImage bufferedImage =
                        ditherImageWithFloydSteinberg(imageRgb, applyGrayScale, useDynamicDiffusionDither);
                // A page whose dithering throws marks its saver as failed, so that saver stops
                // waiting and save() reports an error.
                add(bufferedImage, pageIndex, metadata);
                return true;
            } catch (Exception ex) {
                imageSavers[pageIndex].fail();
                return false;
            }
        }
    }

    /**
     * Callable that writes one image to the TIFF file
     */
    class ImageSaver implements Callable<Boolean> {

        private final CountDownLatch countDownLatch = new CountDownLatch(1);
        @Nullable
        private IIOImage iioImage = null;
        private boolean failed = false;

        void start(@Nullable IIOImage iioImage) {
            this.iioImage = iioImage;
            countDownLatch.countDown();
        }

        private void fail() {
            this.failed = true;
            countDownLatch.countDown();
        }

        @Override
        public Boolean call() {
            try {
                // Blocks the single save thread until this page is supplied, which is what
                // enforces page order.
                countDownLatch.await();
                if (failed) {
                    return false;
                }
                if (iioImage != null) {
                    imageWriter.writeToSequence(iioImage, imageWriteParam);
                }
                return true;
            } catch (Exception ignored) {
                return false;
            } finally {
                doneSignal.countDown();
                lock.release();
            }
        }
    }
}
