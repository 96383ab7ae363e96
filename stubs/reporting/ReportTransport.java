// Stand-in for the remote crash-report endpoint: keeps each report it is sent and acknowledges at once.
package reporting;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import reports.Report;

public class ReportTransport {
    public final List<Report> received = new CopyOnWriteArrayList<>();

    public void send(Report report) throws java.io.IOException { received.add(report); }
}
