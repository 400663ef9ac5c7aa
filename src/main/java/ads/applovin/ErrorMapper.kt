package ads.applovin

import ads.AdError
import com.applovin.mediation.MaxError

/**
 * AppLovin MAX's errors as the library's ad errors, code and message kept.
 */
object ErrorMapper {
    fun map(error: MaxError): AdError = AdError.Generic("AppLovin error ${error.code}: ${error.message}")
}
