/*
 * Checks DataRepository's running totals across months, starting from an empty ledger. The type
 * "1" marks an inflow and "0" an outflow. Traced: 0 + 2.5 − 1 gives a total of 1.5 with an outflow
 * of 1. A later month then adds 4 and takes 0.5, giving a total of 5 and an outflow of 1.5.
 */
package com.torvovel.app.database;

import com.torvovel.app.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LedgerTest {
    @Test
    public void inflowsAddOutflowsSubtractAndANewMonthGetsItsPeriod() {
        // Called for its side effect before the static calls below; the returned instance is not
        // kept.
        DataRepository.getInstance(RuntimeEnvironment.getApplication());
        // Compared as plain strings, because BigDecimal.equals also compares scale, so 1.5 and
        // 1.50 would differ.
        assertEquals("0", DataRepository.loadPeriodTotals().total.toPlainString());

        // The start month from SystemUtils, under which the ledger books its first period row.
        DataRepository.saveTransaction(new Transaction(2.5f, "1", "gift", SystemUtils.year, SystemUtils.month, 1));
        DataRepository.saveTransaction(new Transaction(1f, "0", "withdrawal", SystemUtils.year, SystemUtils.month, 2));
        Period period = DataRepository.loadPeriodTotals();
        assertEquals("1.5", period.total.toPlainString());
        assertEquals("1", period.outflow.toPlainString());

        // A month with no period row yet gets one, and the totals add up over the months.
        DataRepository.saveTransaction(new Transaction(4f, "1", "gift", 2019, 5, 1));
        DataRepository.saveTransaction(new Transaction(0.5f, "0", "withdrawal", 2019, 5, 2));
        period = DataRepository.loadPeriodTotals();
        assertEquals("5", period.total.toPlainString());
        assertEquals("1.5", period.outflow.toPlainString());
    }
}
