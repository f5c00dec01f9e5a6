/*
 * Each public method names one SOAP operation and passes its arguments to call as alternating
 * name/value pairs. call builds a SoapMessage in NAMESPACE, adds the properties in the given order
 * and posts it to the URL in R.string.service_url. Calls block and throw on failure;
 * RecordListFragment, for one, calls getFeeRecords from doInBackground.
 */
package common.lib.app.helpers;

import android.content.Context;

import com.dalbenia.gems.R;

import lib.data.soap.SoapMessage;
import lib.data.soap.SoapResponse;

/**
 * Calls the school's SOAP web service at R.string.service_url. Each result is the JSON string in
 * the response's {@code <operation>Result} element.
 */
public class WebServiceClient {
    public static final String NAMESPACE = "http://tempuri.org/";

    /**
     * StudentEnrollmentID is an int here but a String in getStudentOnlineAssignment and
     * getFeeRecords; each property keeps the Java type it is given.
     */
    public static SoapResponse getAssignments(Context context, int studentEnrollmentId, long oldId, long newId, int academicYearId) throws Exception {
        return call(context, "Parent_get_assignments_byayid", "StudentEnrollmentID", studentEnrollmentId,
                "OldID", oldId, "NewID", newId, "AcademicYearID", academicYearId);
    }

    public static SoapResponse getAssignmentFilesById(Context context, int assignmentId) throws Exception {
        return call(context, "get_assignmentFilesByID", "AssignmentID", assignmentId);
    }

    public static SoapResponse getStudentOnlineAssignment(Context context, String studentEnrollmentId, int assignmentId, int classId) throws Exception {
        return call(context, "get_StudentOnlineAssignment", "StudentEnrollmentID", studentEnrollmentId,
                "AssignmentID", assignmentId, "ClassID", classId);
    }

    /**
     * dateOfIncidence and transactionId are sent as strings exactly as given, with no formatting.
     */
    public static SoapResponse getDisciplineDetails(Context context, int cocMainId, int academicYearId, int studentEnrollmentId, String dateOfIncidence, String transactionId) throws Exception {
        return call(context, "GET_DiscipilineDetails", "CocMainID", cocMainId, "AcademicYearID", academicYearId,
                "StudentEnrollmentID", studentEnrollmentId, "DateofIncidence", dateOfIncidence, "TransactionID", transactionId);
    }

    public static SoapResponse getFeeRecords(Context context, String studentEnrollmentId, int type) throws Exception {
        return call(context, "Parent_get_fee_records", "StudentEnrollmentID", studentEnrollmentId, "Type", type);
    }

    /** Posts the operation with its parameters, given as name, value, name, value... */
    private static SoapResponse call(Context context, String operation, Object... parameters) throws Exception {
        SoapMessage request = new SoapMessage(NAMESPACE, operation);
        // Pairs must be complete. An odd count makes parameters[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a name that is not a String throws
        // ClassCastException. For example, getFeeRecords passes four values, giving two
        // properties: StudentEnrollmentID, then Type.
        for (int i = 0; i < parameters.length; i += 2) {
            request.addProperty((String) parameters[i], parameters[i + 1]);
        }
        // Blocks until the service replies; any failure reaches the caller as an exception.
        return request.call(context.getString(R.string.service_url));
    }
}
