package mvp

/** View contract of the presenters (app.permission.BasePermissionPresenter); screens' views extend it. */
interface BaseView
