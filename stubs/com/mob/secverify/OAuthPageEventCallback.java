// Stand-in for the SecVerify SDK, a sign-in service that can't be had here: the auth page's events.
package com.mob.secverify;

public interface OAuthPageEventCallback {

    /**
     * Called as each verify starts, to hand in the handlers of that auth page's events.
     */
    void initCallback(OAuthPageEventResultCallback resultCallback);

    /**
     * Takes the handlers; an event with none is ignored.
     */
    class OAuthPageEventResultCallback {
        PageOpenedCallback pageOpened = () -> { };
        LoginBtnClickedCallback loginBtnClicked = () -> { };
        AgreementPageClosedCallback agreementPageClosed = () -> { };
        AgreementClickedCallback agreementPageOpened = () -> { };
        CusAgreement1ClickedCallback cusAgreement1Clicked = () -> { };
        CusAgreement2ClickedCallback cusAgreement2Clicked = () -> { };
        CheckboxStatusChangedCallback checkboxStatusChanged = checked -> { };
        PageClosedCallback pageClosed = () -> { };

        public void pageOpenCallback(PageOpenedCallback callback) { pageOpened = callback; }
        public void loginBtnClickedCallback(LoginBtnClickedCallback callback) { loginBtnClicked = callback; }
        public void agreementPageClosedCallback(AgreementPageClosedCallback callback) { agreementPageClosed = callback; }
        public void agreementPageOpenedCallback(AgreementClickedCallback callback) { agreementPageOpened = callback; }
        public void cusAgreement1ClickedCallback(CusAgreement1ClickedCallback callback) { cusAgreement1Clicked = callback; }
        public void cusAgreement2ClickedCallback(CusAgreement2ClickedCallback callback) { cusAgreement2Clicked = callback; }
        public void checkboxStatusChangedCallback(CheckboxStatusChangedCallback callback) { checkboxStatusChanged = callback; }
        public void pageCloseCallback(PageClosedCallback callback) { pageClosed = callback; }
    }

    interface PageOpenedCallback { void handle(); }
    interface LoginBtnClickedCallback { void handle(); }
    interface AgreementPageClosedCallback { void handle(); }
    interface AgreementClickedCallback { void handle(); }
    interface CusAgreement1ClickedCallback { void handle(); }
    interface CusAgreement2ClickedCallback { void handle(); }
    interface CheckboxStatusChangedCallback { void handle(boolean currentCheckboxStatus); }
    interface PageClosedCallback { void handle(); }
}
