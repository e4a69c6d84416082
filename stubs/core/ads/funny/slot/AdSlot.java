// Stand-in for the full-screen native ad SDK's slot type (the SDK is not served).
package core.ads.funny.slot;

public class AdSlot {
}
