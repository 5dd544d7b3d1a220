// Stand-in for the billing service's purchase record: only the purchase time that IapHelper reads.
package unnamed;

import java.util.Date;

public class PurchaseDetails {

    public final PurchaseInfo purchaseInfo;

    public PurchaseDetails(Date purchaseTime) {
        purchaseInfo = new PurchaseInfo(new PurchaseData(purchaseTime));
    }

    public static class PurchaseInfo {
        public final PurchaseData purchaseData;

        PurchaseInfo(PurchaseData purchaseData) {
            this.purchaseData = purchaseData;
        }
    }

    public static class PurchaseData {
        public final Date purchaseTime;

        PurchaseData(Date purchaseTime) {
            this.purchaseTime = purchaseTime;
        }
    }
}
