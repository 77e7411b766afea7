// Stand-in for the Alipay SDK's HTTPS-only report upload (not served): the same request, chosen when the settings ask for HTTPS only.
package app.network.request;

public class SignedFetcher extends RemoteFetcher {
}
