package channel;

// Result callback of a host method-channel call.
public interface ResultHandler { void success(Object result); }
