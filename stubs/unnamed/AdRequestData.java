// Stand-in for the rewarded video ads SDK's ad request.
package unnamed;

public class AdRequestData {

    private final String testDevice;

    private AdRequestData(String testDevice) {
        this.testDevice = testDevice;
    }

    public static class Builder {
        private String testDevice;

        public Builder addTestDevice(String deviceId) {
            testDevice = deviceId;
            return this;
        }

        public AdRequestData build() {
            return new AdRequestData(testDevice);
        }
    }
}
