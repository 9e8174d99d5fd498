// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Event.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private static final ClassValue<boolean[]> FLAGS = new ClassValue<>() {
        @Override protected boolean[] computeValue(Class<?> c) {
            boolean cancel = false, result = false;
            for (Class<?> k = c; k != null; k = k.getSuperclass()) {
                cancel |= k.isAnnotationPresent(Cancelable.class);
                result |= k.isAnnotationPresent(HasResult.class);
            }
            // The second flag, for @HasResult, is never read: this stub has no hasResult() method,
            // which Forge's Event provides.
            return new boolean[] { cancel, result };
        }
    };

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public Event() { }

    public boolean isCancelable() { return FLAGS.get(getClass())[0]; }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable())
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getCanonicalName());
        canceled = cancel;
    }

    public Result getResult() { return result; }

    public void setResult(Result value) { result = value; }
}
