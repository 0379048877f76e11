/*
 * Fills the [[...]] placeholders in an upload message with current values from UploadInfo.
 */
package app.upload;

import com.android.moonvideo.uploadservice.UploadInfo;

public class UploadMessageFormatter {

    public static String replacePlaceholders(String message, UploadInfo uploadInfo) {
        String adaptedMessage = "";

        // A null or empty message yields "" rather than null, and uploadInfo is not read. For
        // example, "[[UPLOADED_FILES]]/[[TOTAL_FILES]]" with 2 of 5 files uploaded gives "2/5",
        // and [[PROGRESS]] gets a percent sign appended.
        if (message != null && !message.isEmpty()) {
            adaptedMessage = message
                    .replace("[[ELAPSED_TIME]]", uploadInfo.getElapsedTimeString())
                    .replace("[[PROGRESS]]", uploadInfo.getProgressPercent() + "%")
                    .replace("[[UPLOAD_RATE]]", uploadInfo.getUploadRateString())
                    .replace("[[UPLOADED_FILES]]",
                            Integer.toString(uploadInfo.getSuccessfullyUploadedFiles().size()))
                    .replace("[[TOTAL_FILES]]",
                            Integer.toString(uploadInfo.getTotalFiles()));
        }

        return adaptedMessage;
    }

}
