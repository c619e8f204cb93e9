package eyeglasses

/** The detail screen's button: convert to contact lenses, or the menu of conversions. */
enum class ConversionType { ContactConversion, MultipleConversions }
