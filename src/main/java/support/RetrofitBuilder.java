package support;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One shared builder; the Retrofit it hands out is kept for the base URL it was made for and made
 * anew when a call asks for another URL.
 */
public class RetrofitBuilder {
    private static RetrofitBuilder retrofitBuilder;
    private Retrofit retrofit;
    private String baseUrl;

    private RetrofitBuilder() {

    }

    public static RetrofitBuilder getInstance() {
        if (retrofitBuilder == null) {
            retrofitBuilder = new RetrofitBuilder();
        }
        return retrofitBuilder;
    }

    /**
     * The base URL must end with "/", or Retrofit throws.
     */
    public Retrofit getRetrofit(String baseUrl) {
        // The URL is compared with equals. Alternating between two URLs builds a new Retrofit on
        // each switch, and only the last one is kept.
        if (retrofit == null || !baseUrl.equals(this.baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            this.baseUrl = baseUrl;
        }
        return retrofit;
    }
}
