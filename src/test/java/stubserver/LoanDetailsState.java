/*
 * Gives tests read and write access to stored rows of the FinancerServer through its find and
 * table calls: loans, payout requests, row counts for any table, and a status change.
 */
package stubserver;

import com.google.gson.JsonObject;

/** What the loan-details tests read of the stand-in server's stored state. */
public final class LoanDetailsState
{
    private LoanDetailsState()
    {
    }

    public static JsonObject loan(FinancerServer server, long id)
    {
        return server.find("loans", "id", id);
    }

    /** Moves a loan to a status, as a step of another area (a review) would. */
    public static void arrange(FinancerServer server, long id, int status)
    {
        // Sets the status and copies status_name from the finance_statuses row whose id equals
        // that status, so the two fields stay consistent.
        JsonObject loan = loan(server, id);
        loan.addProperty("status", status);
        loan.add("status_name", server.find("finance_statuses", "id", status).get("value"));
    }

    public static JsonObject payout(FinancerServer server, long financeId)
    {
        return server.find("payout_requests", "finance_id", financeId);
    }

    public static int rows(FinancerServer server, String table, String field, long value)
    {
        int count = 0;
        for (com.google.gson.JsonElement row : server.table(table)) {
            // Compares the field as a long and counts every matching row, giving 0 when none
            // match.
            if (row.getAsJsonObject().get(field).getAsLong() == value) count++;
        }
        return count;
    }
}
