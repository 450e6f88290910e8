// Stand-in for the success listener of the push-token service's task: e(result) receives the result.
package e.e.a.b.f;

public interface f<T> {
    void e(T result);
}
