package unnamed;

/**
 * Stands in for Firebase measurement's conditional user property parcel (not public): the eleven
 * fields ParcelableCreator reads, in the order of their field ids 2 to 12.
 */
public class ConditionalPropertyParcel {
    public final String packageName;
    public final String origin;
    public final UserPropertyParcel userProperty;
    public final long creationTimestamp;
    public final boolean active;
    public final String triggerEventName;
    public final EventParcel timedOutEvent;
    public final long triggerTimeout;
    public final EventParcel triggeredEvent;
    public final long timeToLive;
    public final EventParcel expiredEvent;

    public ConditionalPropertyParcel(String packageName, String origin, UserPropertyParcel userProperty,
            long creationTimestamp, boolean active, String triggerEventName, EventParcel timedOutEvent,
            long triggerTimeout, EventParcel triggeredEvent, long timeToLive, EventParcel expiredEvent) {
        this.packageName = packageName;
        this.origin = origin;
        this.userProperty = userProperty;
        this.creationTimestamp = creationTimestamp;
        this.active = active;
        this.triggerEventName = triggerEventName;
        this.timedOutEvent = timedOutEvent;
        this.triggerTimeout = triggerTimeout;
        this.triggeredEvent = triggeredEvent;
        this.timeToLive = timeToLive;
        this.expiredEvent = expiredEvent;
    }
}
