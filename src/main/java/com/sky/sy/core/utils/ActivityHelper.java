/*
 * Keeps the stack trace of an uncaught exception so it can be sent on a later start. init points
 * the save file at the activity's files directory, installs the crash handler once per process,
 * and hands any saved report to the ReportHandler. The file is deleted only when the handler
 * completes with sent true, so a failed send is tried again at the next init. A crash is saved
 * only after init has installed the handler.
 */
package com.sky.sy.core.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash reports: an uncaught exception's stack trace is saved in the app's files, and the next
 * init hands it to the ReportHandler, which deletes it once it is sent.
 */
public class ActivityHelper {
    private static final String REPORT_FILE = "crash_report.txt";
    private static File reportFile;
    private static boolean handlerInstalled;

    public static void init(Activity activity, ReportHandler handler) {
        final File file = new File(activity.getFilesDir(), REPORT_FILE);
        // This is updated on every init, so later crashes are written under the latest activity's
        // files directory.
        reportFile = file;
        if (!handlerInstalled) {
            handlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    // The trace is saved before the previous handler runs, since on Android that
                    // handler usually ends the process.
                    save(throwable);
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                }
            });
        }
        // TextUtils.isEmpty covers both null and empty text, so with nothing saved the handler is
        // not called.
        String report = FileTextReader.readFile(file.getPath());
        if (!TextUtils.isEmpty(report)) {
            handler.report(report, new Report() {
                @Override
                public void complete(boolean sent) {
                    if (sent) {
                        file.delete();
                    }
                }
            });
        }
    }

    private static void save(Throwable throwable) {
        StringWriter text = new StringWriter();
        throwable.printStackTrace(new PrintWriter(text));
        try {
            // FileOutputStream replaces the file's contents, so only the latest crash is kept.
            FileOutputStream out = new FileOutputStream(reportFile);
            try {
                out.write(text.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            ZLog.d("crash report not saved: " + e);
        }
    }

    public interface ReportHandler {
        void report(String report, Report reporter);
    }

    public interface Report {
        void complete(boolean sent);
    }
}
