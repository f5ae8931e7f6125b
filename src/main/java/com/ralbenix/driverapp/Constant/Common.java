/*
 * Holds mutable static state shared between screens, plus the service base address and the
 * endpoint names that callers append to it to build request URLs. For example, the feedback list
 * screen posts to BASE_URL + MY_FEEDBACK_LIST_FOR_DRIVER_APP.
 */
package com.ralbenix.driverapp.Constant;

public class Common {

    /**
     * Order number chosen in the feedback list. The adapter's Details button writes it and
     * FeedbackDetailsActivity reads it as its request key, so it must be set before that screen
     * starts. Being static, it holds only the latest selection.
     */
    public static String orderNo = "";

    public static String string ="THIS_MONTH";


    public static double onLinePayment = 0.0;

    public static String strThisMonth = "";

    public static String strThisWeak = "";

    public static String strDeliveryNo = "";
    public static String strOrderNo = "";
    public static String strEarnOrderNo = "";

    public static String strClickOnPaymentDetails = "";

    /**
     * Base URL of the service
     */
    public static String BASE_URL = "https://driverapp.example/Mobile/food-hunt-service/FoodHuntMobileService.svc/";


    /**
     * Endpoint names carry no leading slash; they rely on BASE_URL ending in one when the two are
     * concatenated.
     */
    public static String MY_DELIVERY_LIST_FOR_DRIVER_APP = "MyDeliveryListForDriverApp";


    public static String MY_ORDER_LIST_FOR_DRIVER_APP = "MyOrderListForDriverApp";


    public static String MY_FEEDBACK_LIST_FOR_DRIVER_APP = "MyFeedbackListForDriverApp";

    /**
     * Used by FeedbackDetailsActivity to load a single order's feedback, keyed by Common.orderNo.
     */
    public static String MY_FEEDBACK_LIST_DETAILS_FOR_DRIVER_APP = "MyFeedbackListDetailsFroDriverApp";


    public static String CASH_COLLECTION_LIST_DETAILS_FOR_DRIVER_APP = "CashCollectionsListDetailsForDriverApp";

    public static String MY_DELIVERY_DETAILS_FOR_DRIVER_APP = "MyDeliveryDetailsForDiverApp";

    public static String MY_ORDER_DDETAILS_BY_ORDERNO_FOR_DRIVER_APP = "MyOrderDetailsByOrdernoForDriverApp";


    public static String MY_EARNING = "MyPaymentsListForDriverApp";


    public static String MY_EARNING_DETAILS = "MyPaymentsDetailsFroDriverApp";


    public static String MY_ACCOUNT_DETAILS_DETAILS_FOR_DRIVER_APP = "MyMyAccountsDetailsForDriverApp";

    public static String UPDATE_DELIVERY_DETAILS_FOR_DRIVER_APP = "UpdateDriverStatusForDriverApp";


    public static String USER_LOGIN = "UserLoginForDriverApp";


    public static String UPDATE_POST_CODE_FOR_DRIVER_APP = "UpdatePostCodeDeliveryStatusForDriverApp";




}
