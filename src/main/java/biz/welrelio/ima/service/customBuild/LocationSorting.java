package biz.welrelio.ima.service.customBuild;

/**
 * Order of the found locations. BY_ORDER_RECIEVED keeps the server's order.
 */
public enum LocationSorting {
    BY_DISTANCE,
    BY_NAME,
    BY_ORDER_RECIEVED
}
