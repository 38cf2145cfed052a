/*
 * Collects saved error-log JSON files from the report directory, keeps the valid ones, sorts them
 * and uploads at most 1000 in one batch. The local files are deleted once the server reply reports
 * success. writeReport stores a report by wrapping the stack trace in ErrorLogReport and calling
 * send. sendPendingReports runs uploadReports only when p_2.j() is true, and uploadReports returns
 * early while TrackFilter reports a restriction.
 */
package app.crash

import com.facebook.p_2
import com.facebook.t_2
import instrument.AdPlaybackHandler
import java.io.File
import java.io.FilenameFilter
import org.json.JSONArray
import org.json.JSONException
import utility.TrackFilter

object CrashReports {
    @JvmStatic
    fun sendPendingReports() {
        if (p_2.j()) {
            uploadReports()
        }
    }

    @JvmStatic
    fun getReportFiles(): Array<File> {
        // A missing report directory yields an empty array, so uploadReports still sends an empty
        // batch.
        val reportDir = AdPlaybackHandler.getReportDir() ?: return arrayOf()
        // Only names made of error_log_, then digits, then .json are listed.
        return reportDir.listFiles(ErrorLogFilter)
    }

    @JvmStatic
    fun writeReport(stacktrace: String?) {
        try {
            // Any exception from building or sending the report is swallowed, so a caller in a
            // crash path never sees it.
            ErrorLogReport(stacktrace).send()
        } catch (e: Exception) {
            // A report that cannot be written is dropped
        }
    }

    @JvmStatic
    fun uploadReports() {
        if (TrackFilter.isRestricted()) {
            return
        }
        // Files that fail isValid are left out of the upload and are not deleted afterwards.
        val reports = getReportFiles().map { ErrorLogReport(it) }.filter { it.isValid() }
        val orderedReports = reports.sortedWith(ErrorLogComparator)
        val array =
            JSONArray().also {
                // With 1500 valid reports, only the first 1000 in sorted order go into the array.
                for (i in 0 until orderedReports.size.coerceAtMost(1000)) {
                    it.put(orderedReports[i])
                }
            }
        AdPlaybackHandler.sendReports("error_reports", array, { response: t_2 ->
            try {
                // Files are deleted only when b() is null and the JSON object has success set to
                // true. A missing success key makes getBoolean throw JSONException, which is
                // ignored, so the files stay on disk.
                if (response.b() == null) {
                    val obj = response.d()
                    if (obj != null && obj.getBoolean("success")) {
                        reports.forEach { it.delete() }
                    }
                }
            } catch (ignored: JSONException) {
            }
        })
    }

    /**
     * Delegates to ErrorLogReport's own ordering.
     */
    private object ErrorLogComparator : Comparator<ErrorLogReport> {
        override fun compare(o1: ErrorLogReport, o2: ErrorLogReport): Int {
            return o1.compareTo(o2)
        }
    }

    private object ErrorLogFilter : FilenameFilter {
        override fun accept(dir: File, name: String): Boolean {
            return Regex(String.format("^%s[0-9]+.json$", "error_log_")).matches(name)
        }
    }
}
