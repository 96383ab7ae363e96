// Bridge: kotlin-stdlib's Continuation under the name the code calls it by.
package x6;

public interface d_2 extends kotlin.coroutines.Continuation<Object> {
}
