package app.transport

typealias TaskCallback = com.google.android.datatransport.TransportScheduleCallback
