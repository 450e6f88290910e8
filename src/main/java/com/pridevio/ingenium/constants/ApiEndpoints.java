/*
 * Names the server scripts the app calls, as constants to be joined to a base address. Each value
 * is a bare file name with no leading slash, so a base joined by plain concatenation must end in
 * one.
 */
package com.pridevio.ingenium.constants;

/**
 * Endpoints of the school server, relative to R.string.Link.
 */
public class ApiEndpoints {
    /**
     * Example: with a base ending in a slash, this gives the base followed by
     * student-register.php.
     */
    public static final String studentRegister = "student-register.php";
    public static final String SCHOOL_DETAILS = "get-school-details.php";
    public static final String STUDENT_PROFILE = "get-student-profile.php";
    public static final String TIMETABLE = "get-timetable.php";
    public static final String notificationsPath = "get-notifications.php";
    public static final String NOTIFICATION_ACK = "notification-ack.php";
    // A pending acknowledgement is sent later with the same body.
    public static final String PENDING_UPLOAD = NOTIFICATION_ACK;
    /**
     * Names mix upper case and camelCase; both kinds are plain strings used the same way.
     */
    public static final String SUBJECTS_LIST = "get-subjects.php";
    public static final String HOMEWORK_PHOTO_UPLOAD = "upload-homework-photos.php";
    public static final String HOMEWORK_PDF_UPLOAD = "upload-homework-pdf.php";
    public static final String HW_REMARKS = "get-homework-remarks.php";
    public static final String circularsPath = "get-circulars.php";
    public static final String planners = "get-planners.php";
    public static final String onlineClasses = "get-online-classes.php";
    public static final String REFER_FRIEND = "refer-friend.php";
    public static final String TRANSPORT_STATUS = "transport-status.php";
    public static final String routeLocation = "get-route-location.php";
    public static final String invoiceDetails = "get-invoice-details.php";
    public static final String feeTerms = "get-fee-terms.php";
    public static final String invoices = "get-invoices.php";
    public static final String eventsList = "get-events.php";
    public static final String changePassword = "change-password.php";
    public static final String digitalContent = "get-digital-content.php";
}
