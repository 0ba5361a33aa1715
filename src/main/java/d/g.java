/*
 * Provides a Retrofit call adapter factory that wraps each Call so its callbacks run on a given
 * Executor. get returns null for return types whose raw type is not Call, which leaves them to
 * other factories. For Call types it returns an adapter that wraps each call in a_2. a_2 forwards
 * execution and cancellation to the delegate, and it reposts enqueue results through the executor.
 */
package d;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

final class g extends CallAdapter.Factory {
  final Executor a;

  g(Executor callbackExecutor) {
    this.a = callbackExecutor;
  }

  @Override public CallAdapter<Call<?>> get(Type returnType, Annotation[] annotations,
      Retrofit retrofit) {
    if (getRawType(returnType) != Call.class) {
      return null;
    }
    final Type responseType = Utils.getCallResponseType(returnType);
    return new CallAdapter<Call<?>>() {
      @Override public Type responseType() {
        return responseType;
      }

      // Every adapted call shares the factory's executor.
      @Override public <R> Call<R> adapt(Call<R> call) {
        return new a_2<>(g.this.a, call);
      }
    };
  }

  static final class a_2<T> implements Call<T> {
    final Executor a;
    final Call<T> b;

    a_2(Executor callbackExecutor, Call<T> delegate) {
      this.a = callbackExecutor;
      this.b = delegate;
    }

    /**
     * Synchronous and does not use the executor.
     */
    @Override public Response<T> execute() throws IOException {
      return b.execute();
    }

    /**
     * Each result is posted as a Runnable, so the caller's callback runs on the executor rather
     * than on the thread that delivered the delegate's callback.
     */
    @Override public void enqueue(final Callback<T> callback) {
      if (callback == null) throw new NullPointerException("callback == null");

      b.enqueue(new Callback<T>() {
        @Override public void onResponse(Call<T> call, final Response<T> response) {
          a_2.this.a.execute(new Runnable() {
            @Override public void run() {
              // Cancellation is checked when the Runnable runs, so a call cancelled after the
              // response arrived but before delivery is also reported as a failure.
              if (a_2.this.b.isCanceled()) {
                // A canceled call is reported as a failure.
                callback.onFailure(a_2.this, new IOException("Canceled"));
              } else {
                callback.onResponse(a_2.this, response);
              }
            }
          });
        }

        @Override public void onFailure(Call<T> call, final Throwable t) {
          a_2.this.a.execute(new Runnable() {
            @Override public void run() {
              callback.onFailure(a_2.this, t);
            }
          });
        }
      });
    }

    @Override public void cancel() {
      b.cancel();
    }

    @Override public boolean isCanceled() {
      return b.isCanceled();
    }

    @Override public Object clone() throws CloneNotSupportedException {
      return d();
    }

    /**
     * Wraps whatever the delegate's d() returns with the same executor; clone returns this result.
     */
    @Override public Call<T> d() {
      return new a_2<>(a, b.d());
    }
  }
}
