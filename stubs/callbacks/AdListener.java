// Stand-in for the maker's common library FairBid ad listener (co.nevisa.commonlib): the placement's request and show events.
package callbacks;

public interface AdListener {
    void onRequestStart(String placementId, String requestId);

    void onAvailable(String placementId);

    void onUnavailable(String placementId);

    void onShowFailure(String placementId);

    void onShow(String placementId);

    void onClick(String placementId);

    void onHide(String placementId);
}
